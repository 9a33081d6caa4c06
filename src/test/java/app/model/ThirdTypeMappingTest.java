/*
 * Parses minimal login and user-info JSON replies and checks how each one turns its thirdType
 * field into a login-type string from 1 to 5, or null when the value is not known.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThirdTypeMappingTest {

    private static String login(String thirdType) {
        return LoginResponse.parse("{\"code\":0,\"data\":{\"userId\":\"1\",\"thirdType\":\"" + thirdType + "\"}}").getData().getThirdType();
    }

    private static String me(String thirdType) {
        return UserInfoResponse.parse("{\"code\":0,\"data\":{\"userId\":\"1\",\"thirdType\":\"" + thirdType + "\"}}").getData().getThirdType();
    }

    @Test
    public void loginNamesMapToLoginTypes() {
        assertEquals("1", login("GUEST"));
        assertEquals("2", login("TOTOK"));
        assertEquals("3", login("Google"));
        assertEquals("4", login("FACEBOOK"));
        assertEquals("5", login("TWITTER"));
        // Names are matched with case as written, so GOOGLE gives null while Google gives 3.
        assertNull(login("GOOGLE"));
    }

    @Test
    public void userInfoNumbersMapToLoginTypes() {
        assertEquals("1", me("0"));
        assertEquals("2", me("1"));
        assertEquals("3", me("5"));
        // User info uses its own numbering: 5 maps to 3, 2 maps to 4, and 3 has no login type at
        // all.
        assertEquals("4", me("2"));
        assertEquals("5", me("6"));
        assertNull(me("3"));
    }
}
