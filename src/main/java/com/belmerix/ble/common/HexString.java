package com.belmerix.ble.common;

/**
 * HexString processing
 */

public class HexString {
    /**
     * Every read consumes from the front, so calls must follow the data's field order.
     */
    private StringBuilder stringBuilder;

    /**
     * Read string
     * @param data string
     */
    public HexString(String data){
        this.stringBuilder = new StringBuilder( data );
    }

    /**
     * Parse the leading hex characters as a number and remove them
     *
     * @param octet number of hex characters
     * @return parsed value
     */
    public int toInt( int octet ){
        // Throws if fewer than octet characters remain. A NumberFormatException leaves the buffer
        // unchanged. E.g. "0A1F" with 2 gives 10 and leaves "1F".
        String data = stringBuilder.substring(0, octet);
        int value = Integer.parseInt( data, 16 );
        stringBuilder.delete( 0, octet );
        return value;
    }

    /**
     * Take the leading characters and remove them
     * @param octet number of characters
     * @return a string
     */
    public String toString( int octet ){
        String data = stringBuilder.substring( 0, octet );
        stringBuilder.delete( 0, octet );
        return data;
    }

    /**
     * Delete leading characters
     * @param octet number of characters
     */
    public void remove( int octet ){
        // Removing more than remains empties the buffer without throwing.
        stringBuilder.delete( 0, octet );
    }

    /**
     * Get HexString
     * @return String
     */
    @Override
    public String toString() {
        return stringBuilder.toString();
    }
}
