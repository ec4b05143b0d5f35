package app.locale;

import java.util.Arrays;
import java.util.List;

public enum Language {
    BENGALI("beng","bng2");

    /**
     * Codes in the order given to the constructor; the list is fixed-size, so it cannot grow or
     * shrink.
     */
    public final List<String> codes;

    Language(String... codes) {
        this.codes = Arrays.asList(codes);
    }
}
