/*
 * Checks how BasePage treats failed answers: text without JSON, a response with a nonzero STCODE,
 * and a request to a path the server does not have. Each case sets the shared status code.
 */
package com.allmodulelib;

import static org.junit.Assert.assertEquals;

import com.allmodulelib.BeansLib.CommonSettingGeSe;
import com.allmodulelib.BeansLib.ResponseString;
import com.ixrinix.ServerTest;

import org.junit.Test;

public class BasePageTest extends ServerTest {

    @Test
    public void answersWithoutJsonOrWithAnErrorCodeOrNoAnswerFail() {
        assertEquals("", BasePage.readResponse("<html>Service unavailable</html>"));
        assertEquals("1", ResponseString.getStcode());

        BasePage.readResponse("<soap:Envelope>{\"MRRESP\":{\"STCODE\":\"5\",\"STMSG\":\"Request refused\"}}</soap:Envelope>");
        assertEquals("5", ResponseString.getStcode());
        assertEquals("Request refused", ResponseString.getStmsg());

        // A one-element array lets the callback lambda store its result, and the test waits until
        // it is set.
        String[] answer = new String[1];
        CommonSettingGeSe.setURL(server.appUrl() + "missing/");
        BasePage.callWebService("GetNewsList", "", result -> answer[0] = result);
        await(() -> answer[0] != null);
        assertEquals("1", ResponseString.getStcode());
        assertEquals("", answer[0]);
    }
}
