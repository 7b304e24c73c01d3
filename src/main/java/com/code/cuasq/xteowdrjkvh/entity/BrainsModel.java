/*
 * A plain holder for one brain-teaser row; its fields are public and can also be read through the
 * getters.
 */
package com.code.cuasq.xteowdrjkvh.entity;

/**
 * A brain teaser, its question and answer.
 */
public class BrainsModel {
    public String content;
    public String answer;

    public BrainsModel(String content, String answer) {
        this.content = content;
        this.answer = answer;
    }

    public String getContent() {
        return content;
    }

    public String getAnswer() {
        return answer;
    }
}
