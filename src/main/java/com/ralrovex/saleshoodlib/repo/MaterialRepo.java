/*
 * Declares material operations that are each keyed by an access token and an id and that report
 * their outcome through a DataResponseListener. Preview and rename report a Material, the cookie
 * call reports a list, and deletion reports Void.
 */
package com.ralrovex.saleshoodlib.repo;

import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener;
import com.ralrovex.saleshoodlib.models.Cookie;
import com.ralrovex.saleshoodlib.models.Material;

import java.util.List;

public interface MaterialRepo {
    void getPreviewData(String files, String materialId, DataResponseListener<Material> listener);
    void getCookies(String accessToken, String userId, DataResponseListener<List<Cookie>> dataResponseListener);
    void deleteMaterial(String accessToken, String roomId, DataResponseListener<Void> dataResponseListener);
    void updateMaterialName(String accessToken, String roomId, String name, DataResponseListener<Material> dataResponseListener);
}
