/*
 * Checks the three lookups of GAShareType: share type numbers to platform tags, action ids to
 * login type strings, and login type numbers to login tags. Unknown inputs map to an empty string.
 */
package com.quadania.mobileappsdk;

import static org.junit.Assert.assertEquals;

import com.quadania.mobileappsdk.sharesdk.GAShareType;

import org.junit.Test;

public class GAShareTypeTest {

    @Test
    public void threeMappings() {
        assertEquals("MPlatformWX", GAShareType.getShareType(1));
        assertEquals("MPlatformDY", GAShareType.getShareType(7));
        assertEquals("MPlatformLINE", GAShareType.getShareType(8));
        assertEquals("", GAShareType.getShareType(9));
        assertEquals("3", GAShareType.getTypeByActionId(GAShareType.ACTION_WX_LOGIN));
        assertEquals("", GAShareType.getTypeByActionId(GAShareType.ACTION_ZTC_LOGIN));
        // Each action up to ACTION_XHS_SHARE whose login type is not empty must also have a login
        // tag, which keeps the two tables in step.
        for (int action = 0; action <= GAShareType.ACTION_XHS_SHARE; action++) {
            String type = GAShareType.getTypeByActionId(action);
            if (!type.isEmpty()) {
                assertEquals("every login type has a tag", false,
                        GAShareType.getLoginTagByActionId(Integer.parseInt(type)).isEmpty());
            }
        }
        assertEquals("MPlatformTapTap", GAShareType.getLoginTagByActionId(20));
        assertEquals("", GAShareType.getLoginTagByActionId(1));
    }
}
