package com.code.cuasq.xteowdrjkvh.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

/** The stored models through the LitePal queries the screens make (App.onCreate initializes it). */
@RunWith(RobolectricTestRunner.class)
public class LitePalQueriesTest {

    private static RecordModel record(String content, String recordType) {
        RecordModel r = new RecordModel();
        r.setContent(content);
        r.setRecordType(recordType);
        r.save();
        return r;
    }

    private static BatchModel batch(String title) {
        BatchModel b = new BatchModel();
        b.setTitle(title);
        b.setTime("2024/05/01 10:00:00");
        b.save();
        return b;
    }

    @Test
    public void recordsSavedFoundByTypeAndDeletedById() {
        RecordModel scan = record("123456", "Scan");
        RecordModel make = record("hello", "Make");
        assertTrue(scan.getId() > 0 && make.getId() > scan.getId());

        List<RecordModel> scans = LitePal.where("recordType=?", "Scan").find(RecordModel.class);
        assertEquals(1, scans.size());
        assertEquals(scan.getId(), scans.get(0).getId());
        assertEquals("123456", scans.get(0).getContent());
        assertEquals("Code", scans.get(0).getType());

        assertEquals(1, LitePal.delete(RecordModel.class, scan.getId()));
        assertTrue(LitePal.where("recordType=?", "Scan").find(RecordModel.class).isEmpty());
        assertEquals(1, LitePal.where("recordType=?", "Make").find(RecordModel.class).size());
    }

    @Test
    public void batchesNewestFirstTitleClashRenameAndItemsPerBatch() {
        BatchModel a = batch("a");
        BatchModel b = batch("b");
        List<BatchModel> all = LitePal.order("id desc").find(BatchModel.class);
        assertEquals("b", all.get(0).getTitle());
        assertEquals("a", all.get(1).getTitle());

        // Renaming a to its own title is no clash; to b's title is.
        assertTrue(LitePal.where("title=? and id!=?", "a", String.valueOf(a.getId())).find(BatchModel.class).isEmpty());
        assertEquals(1, LitePal.where("title=? and id!=?", "b", String.valueOf(a.getId())).find(BatchModel.class).size());

        ContentValues values = new ContentValues();
        values.put("title", "c");
        assertEquals(1, LitePal.update(BatchModel.class, values, a.getId()));
        BatchModel renamed = LitePal.find(BatchModel.class, a.getId());
        assertEquals("c", renamed.getTitle());
        assertEquals("2024/05/01 10:00:00", renamed.getTime());
        assertEquals("b", LitePal.find(BatchModel.class, b.getId()).getTitle());
        assertNull(LitePal.find(BatchModel.class, 999));

        // The same content may be in another batch, once per batch.
        BatchItemModel item = new BatchItemModel();
        item.setContent("X1");
        item.setBatchId(a.getId());
        item.save();
        String[] inA = {"content=? and batchId=?", "X1", String.valueOf(a.getId())};
        assertEquals(1, LitePal.where(inA).find(BatchItemModel.class).size());
        assertTrue(LitePal.where("content=? and batchId=?", "X1", String.valueOf(b.getId())).find(BatchItemModel.class).isEmpty());
        LitePal.delete(BatchItemModel.class, item.getId());
        assertTrue(LitePal.where(inA).find(BatchItemModel.class).isEmpty());
    }

    @Test
    public void themesWindowCountDeleteAllAndCustomThemeUpdate() {
        for (int i = 0; i < 12; i++) new ZhutiContent("自定义", "c" + i).save();
        new ZhutiContent("动物", "cat").save();
        assertEquals(13, LitePal.count(ZhutiContent.class));

        List<ZhutiContent> window = LitePal.limit(10).offset(5).find(ZhutiContent.class);
        assertTrue(window instanceof ArrayList);
        assertEquals(8, window.size());
        assertEquals("c5", window.get(0).getContent());
        assertEquals(10, LitePal.limit(10).offset(0).find(ZhutiContent.class).size());

        assertEquals(12, LitePal.deleteAll(ZhutiContent.class, "title = ?", "自定义"));
        List<ZhutiContent> left = LitePal.where("title = ?", "动物").find(ZhutiContent.class);
        assertEquals(1, LitePal.count(ZhutiContent.class));
        assertEquals("cat", left.get(0).getContent());

        // The theme entity: its list property is not stored, its Kotlin properties are.
        ZhutiEntity entity = new ZhutiEntity();
        entity.setTitle("旧");
        entity.setSysId(42L);
        entity.save();
        entity.setTitle("自定义");
        assertEquals(1, entity.update(entity.getId()));
        ZhutiEntity stored = LitePal.find(ZhutiEntity.class, entity.getId());
        assertEquals("自定义", stored.getTitle());
        assertEquals(42L, stored.getSysId());
    }
}
