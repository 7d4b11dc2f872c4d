package com.zalbevia.pico.color;

/**
 * Builds CSV text. A value holding a comma, a quote or a line break is quoted, with its quotes
 * doubled.
 */
public final class CsvWriter {
    private final StringBuilder text = new StringBuilder();

    public void addRow(String[] values) {
        for (int i = 0; i < values.length; i++) {
            String value = values[i] != null ? values[i] : "";
            if (value.matches("(?s).*[,\"\r\n].*")) {
                value = "\"" + value.replace("\"", "\"\"") + "\"";
            }
            text.append(i > 0 ? "," : "").append(value);
        }
        text.append("\r\n");
    }

    public String build() {
        return text.toString();
    }
}
