/*
 * Reads tab-separated text assets line by line through read() and turns each row into model
 * objects. Brain teasers and funny items are rebuilt from their files on every call, while the
 * themes are written once into the LitePal database. Blank lines are skipped, and each line is
 * split at its first tab only, so the second field may itself contain tabs.
 */
package com.code.cuasq.xteowdrjkvh.data;

import com.code.cuasq.xteowdrjkvh.App;
import com.code.cuasq.xteowdrjkvh.entity.BrainsModel;
import com.code.cuasq.xteowdrjkvh.entity.DataModel;
import com.code.cuasq.xteowdrjkvh.entity.ZhutiContent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * The texts shipped in src/main/assets, one item a line, its two fields split by a tab: brains.txt
 * (question, answer), funny.txt (title, text) and themes.txt (theme, word), the guess game's
 * words, stored once in LitePal.
 */
public class DataQuery {

    public static List<BrainsModel> getBrainsModels() {
        List<BrainsModel> list = new ArrayList<>();
        for (String[] fields : read("brains.txt")) {
            // Every non-empty line must contain a tab, because both fields are read.
            list.add(new BrainsModel(fields[0], fields[1]));
        }
        return list;
    }

    public static List<DataModel> getDataModels() {
        List<DataModel> list = new ArrayList<>();
        for (String[] fields : read("funny.txt")) {
            DataModel model = new DataModel();
            model.title = fields[0];
            model.content = fields[1];
            list.add(model);
        }
        return list;
    }

    /** Stores the themes' words as ZhutiContent rows unless they are stored already. */
    public static void loadThemes() {
        // Rows titled "自定义" (custom) are the user's own and don't count here; any other row means
        // the asset's themes are already stored, so they aren't added twice.
        if (!LitePal.where("title <> ?", "自定义").find(ZhutiContent.class).isEmpty()) {
            return;
        }
        for (String[] fields : read("themes.txt")) {
            new ZhutiContent(fields[0], fields[1]).save();
        }
    }

    private static List<String[]> read(String name) {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                App.getContext().getAssets().open(name), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty()) {
                    // With limit 2 the line is split at its first tab only; for example, "a\tb\tc"
                    // gives ["a", "b\tc"].
                    rows.add(line.split("\t", 2));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("asset " + name, e);
        }
        return rows;
    }
}
