/*
 * Stores a JSON member list in the app preferences with a load time of now, so the cache counts as
 * fresh, then loads MentionsLoaderManager from it and checks search by name and lookup by id.
 */
package com.ralrovex.saleshoodlib.mention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.utils.ApplicationPreference;
import com.ralrovex.saleshoodlib.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The suggestions offered for the name typed after "@". */
@RunWith(RobolectricTestRunner.class)
public class MentionsLoaderManagerTest {

    /**
     * Full names in the order searchUsers returned them, so the expected list also checks the
     * ranking.
     */
    private static List<String> names(List<MentionUser> users) {
        List<String> names = new ArrayList<>();
        for (MentionUser user : users) {
            names.add(user.getFullName());
        }
        return names;
    }

    @Test
    public void membersFromTheFreshCacheAreFoundByNameThenByWordStart() {
        ApplicationPreference preference = AppManager.getInstance().getAppPreference();
        preference.saveString(Constant.COMPANY_MEMBER_DATA_KEY, "["
                + "{\"id\":1,\"type\":\"user\",\"fullName\":\"Ana Rivera\"},"
                + "{\"id\":2,\"type\":\"team\",\"name\":\"Rim Team\"},"
                + "{\"id\":3,\"fullName\":\"Marco Keller\"},"
                + "{\"id\":4,\"type\":\"user\",\"fullName\":\"Rita Moss\"},"
                + "{\"id\":5,\"type\":\"user\",\"fullName\":\"Boris Chen\"}]");
        // A load time of now keeps the cache fresh, so loadUsers reads the stored list.
        preference.saveLong(Constant.COMPANY_MEMBER_LAST_LOADED_TIME, System.currentTimeMillis());
        MentionsLoaderManager manager = new MentionsLoaderManager();
        manager.loadUsers();

        // "Boris" holds "ri" inside a word only: not a match.
        assertEquals(Arrays.asList("Rim Team", "Rita Moss", "Ana Rivera"), names(manager.searchUsers(" RI")));
        // An empty query returns all five members, the team included.
        assertEquals(5, manager.searchUsers("").size());
        // A team with a user's id is not that user; a member without a type is.
        assertNull(manager.findUser(2));
        assertEquals("Marco Keller", manager.findUser(3).getFullName());
    }
}
