package d.c.a;

import com.google.gson.Gson;

/** Stand-in for the app's obfuscated JSON parser: hands on to Gson. */
public class f_2 {
    private final Gson gson = new Gson();

    /** fromJson */
    public <T> T a(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
