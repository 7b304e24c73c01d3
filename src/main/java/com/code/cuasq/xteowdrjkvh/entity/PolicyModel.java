/*
 * Holds a policy response: a status code, a message, and a nested Obj whose only field is the
 * string privContent.
 */
package com.code.cuasq.xteowdrjkvh.entity;

public class PolicyModel {

    public static final int SUCCESSCODE = 200;
    public static final int ERRORCODE = 0;
    public static final int USEREXISTCODE = 1;
    public int code;
    public String msg;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }
}
