package cn.com.obdenex.android.forpublic.Utils;

/**
 * 输入校验
 */
public class InputUtil {

    /**
     * @return true when str is letters only
     */
    public static boolean IsChar(String str) {
        return str.matches("[a-zA-Z]+");
    }

    /**
     * @return true when str is digits only
     */
    public static boolean IsNumber(String str) {
        return str.matches("[0-9]+");
    }

    /**
     * @return true when phone is NOT an 11-digit mobile number starting with 1
     */
    public static boolean checkPhone(String phone) {
        return !phone.matches("1[0-9]{10}");
    }

    /**
     * @return true when name has no letter and no digit
     */
    public static boolean checkNameChese(String name) {
        return !name.matches(".*[a-zA-Z0-9].*");
    }
}
