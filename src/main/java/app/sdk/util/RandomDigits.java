/*
 * Builds a string of the requested length from random decimal digits. Leading zeros are kept, and
 * a zero or negative length gives an empty string.
 */
package app.sdk.util;

import java.util.Random;

public class RandomDigits {

    public static String randomDigits(int digits) {
        StringBuffer buffer = new StringBuffer();
        String DigitsString = "0123456789";
        Random random = new Random();

        for (int i = 0; i < digits; i++) {
            int index = random.nextInt(10);
            buffer.append(DigitsString.charAt(index));
        }
        return buffer.toString();
    }
}
