package callbacks;

/** String joining used by the preference keys. */
public final class StringUtils {

    public static String join(String first, String second, String third) {
        return first + second + third;
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
