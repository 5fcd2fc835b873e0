package com.belmerix.utils;

import com.belmerix.GP920Application;
import com.belmerix.R;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.Flushable;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

public class CSVWriter implements Closeable, Flushable {
    private static final byte[] UTF8_BOM = new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
    private static final char NO_ESCAPE_CHARACTER = '\u0000';
    private static final int INITIAL_STRING_SIZE = 128;

    public static final char DEFAULT_SEPARATOR = ',';
    public static final char DEFAULT_QUOTE_CHARACTER = '"';
    public static final char DEFAULT_ESCAPE_CHARACTER = '\'';
    public static final String DEFAULT_LINE_END = "\n";
    public static final char NO_QUOTE_CHARACTER = '\u0000';

    private char separator;
    private char quoteChar;
    private char escapeChar;
    private String lineEnd;

    private OutputStreamWriter writer;
    private FileOutputStream fileOutputStream;

    public CSVWriter(FileOutputStream fileOutput, char csvSeparator, char quoteChar, char escapeChar,
                     String lineEnd) throws IOException {
        this.fileOutputStream = fileOutput;
        fileOutput.write(UTF8_BOM);
        this.writer = new OutputStreamWriter(fileOutputStream, StandardCharsets.UTF_8.newEncoder());
        this.separator = csvSeparator;
        this.quoteChar = quoteChar;
        this.escapeChar = escapeChar;
        this.lineEnd = lineEnd;
    }

    /**
     * Writes every line of the list.
     *
     * @param allLines the lines, each a String[] of fields
     * @throws IOException IOException
     */
    public void writeAll(List<String[]> allLines) throws IOException {
        for (String[] line : allLines) {
            writeNext(line);
        }
    }

    /**
     * Writes the next line to the file.
     *
     * @param nextLine a string array with each comma-separated element as a separate
     *                 entry.
     */
    private void writeNext(String[] nextLine) throws IOException {

        if (nextLine == null) {
            return;
        }

        StringBuilder sb = new StringBuilder(128);
        for (int i = 0; i < nextLine.length; i++) {

            if (i != 0) {
                sb.append(separator);
            }

            String nextElement = nextLine[i];

            if (nextElement == null) {
                continue;
            }

            if(nextElement.contains(",")){
                nextElement = String.format(Locale.getDefault(), GP920Application.getInstance().getString(R.string.csv_double_quotes), nextElement);
            }

            if (stringContainsSpecialCharacters(nextElement)) {
                sb.append(processLine(nextElement));
            } else {
                sb.append(nextElement);
            }
        }

        sb.append(lineEnd);
        writer.write(sb.toString());
    }

    private boolean stringContainsSpecialCharacters(String line) {
        return line.indexOf(quoteChar) != -1 || line.indexOf(escapeChar) != -1 || line.indexOf(separator) != -1
                || line.contains("\n") || line.contains("\r");
    }

    private StringBuilder processLine(String nextElement) {
        StringBuilder sb = new StringBuilder(INITIAL_STRING_SIZE);
        for (int j = 0; j < nextElement.length(); j++) {
            char nextChar = nextElement.charAt(j);
            if (escapeChar != NO_ESCAPE_CHARACTER && nextChar == quoteChar) {
                sb.append(escapeChar).append(nextChar);
            } else if (escapeChar != NO_ESCAPE_CHARACTER && nextChar == escapeChar) {
                sb.append(escapeChar).append(nextChar);
            } else {
                sb.append(nextChar);
            }
        }

        return sb;
    }

    /**
     * Flush underlying stream to writer.
     *
     * @throws IOException if bad things happen during the flush
     */
    @Override
    public void flush() throws IOException {
        writer.flush();
        fileOutputStream.flush();
    }

    /**
     * Close the underlying stream writer flushing any buffered content.
     *
     * @throws IOException if bad things happen during the close
     */
    @Override
    public void close() throws IOException {
        flush();
        writer.close();
        fileOutputStream.close();
    }
}
