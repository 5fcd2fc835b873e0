/*
 * Kinds of point transaction, keyed by codes 1 to 5.
 */
package com.belmerix.utils;

public enum PointTransType {
    /** 賺點 */
    GET(1),
    /** 消耗 */
    USE(2),
    /** 過期 */
    EXPIRED(3),
    /** 轉入點數 */
    IN(4),
    /** 轉出點數 */
    OUT(5);

    private  int value;

    PointTransType(int value) {
        this.value = value;
    }

    /**
     * Turns a stored code into a type, returning null for 0 or any code outside 1 to 5.
     */
    static public PointTransType getValue(int value){
        for(PointTransType pointTransType:PointTransType.values()){
            if(pointTransType.value == value){
                return pointTransType;
            }
        }
        return null;
    }
}
