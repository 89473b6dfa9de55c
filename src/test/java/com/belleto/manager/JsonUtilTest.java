/*
 * Checks how JsonUtil.getUserInfoResult turns login reply text into a ResponseLogin: a successful
 * reply with user fields, a refusal without data, and text that is blank or not JSON. Robolectric
 * runs the tests so any Android classes used by the parser are available.
 */
package com.belleto.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belleto.model.response.ResponseLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login job reads the server's reply through JsonUtil.getUserInfoResult. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void loginReplyGivesTheUserAndToken() {
        // The numbers come back as ints and the token as a string, read from the nested data
        // object.
        ResponseLogin reply = JsonUtil.getUserInfoResult("{\"result\":0,\"msg\":\"ok\",\"data\":"
                + "{\"userId\":7,\"userLoginId\":\"13800000000\",\"nickName\":\"Li\",\"token\":\"t-7\",\"isAuthCredit\":1}}");
        assertEquals(0, reply.getResult());
        assertEquals(7, reply.getData().getUserId());
        assertEquals("t-7", reply.getData().getToken());
        assertEquals(1, reply.getData().getIsAuthCredit());
    }

    @Test
    public void refusedLoginKeepsTheMessageAndAnEmptyUser() {
        ResponseLogin reply = JsonUtil.getUserInfoResult("{\"result\":1,\"msg\":\"密码错误\"}");
        assertEquals(1, reply.getResult());
        assertEquals("密码错误", reply.getMsg());
        // Reading the token through getData() proves the parser gives a non-null user object even
        // when the reply has no data field.
        assertNull(reply.getData().getToken());
    }

    @Test
    public void blankOrBrokenReplyGivesNothing() {
        // Whitespace and an HTML error page both give null instead of an exception, so a caller
        // only has to check for null.
        assertNull(JsonUtil.getUserInfoResult("  "));
        assertNull(JsonUtil.getUserInfoResult("<html>502</html>"));
    }
}
