/*
 * Carries an error code and a message and formats them on one line. When only a code is given, the
 * message stays the empty string.
 */
package app.vr;

public class ErrorInfo {
    public int code;
    public String message = "";

    public ErrorInfo(int code) {
        this.code = code;
    }

    /**
     * A null message is stored as given, and toString then appends the text "null".
     */
    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Example: code 8 and message "x" give "CysaLin ERROR 8 x".
        StringBuilder b2 = new StringBuilder();
        b2.append("CysaLin ERROR ");
        b2.append(code);
        b2.append(" ");
        b2.append(message);
        return b2.toString();
    }
}
