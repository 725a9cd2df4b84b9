/*
 * Feeds each reply model a hand-written JSON string through one shared Gson instance and checks
 * the values through the getters. The payloads mix object and array shapes under the same "rows"
 * key, snake_case and camelCase keys, and nested objects. A renamed field or a changed field type
 * therefore shows up as a failed assertion.
 */
package com.quametec;

import com.google.gson.Gson;
import com.quametec.model.response.AddressListResponse;
import com.quametec.model.response.AppVersionResponseModel;
import com.quametec.model.response.LoginResponse;
import com.quametec.model.response.MenuSectionResponseModel;
import com.quametec.model.response.OpenOrderSuccessResponse;
import com.quametec.model.response.ProfileResponse;
import com.quametec.model.response.UploadParachiResponseModel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The reply models read the keys that differ from their neighbours', through Gson as the app does.
 */
public class ReplyModelsTest {

    /**
     * Gson keeps no state between parses, so one instance serves them all.
     */
    private final Gson gson = new Gson();

    @Test
    public void repliesReadTheirOwnKeys() {
        // In a login reply "rows" is a single object, while in a profile reply it is an array.
        LoginResponse login = gson.fromJson("{\"status\":1,\"msg\":\"ok\",\"rows\":{\"id\":\"u1\"}}", LoginResponse.class);
        assertEquals("u1", login.getRows().getId());
        assertEquals(1, login.getStatus());
        assertEquals("ok", login.getMsg());

        ProfileResponse profile = gson.fromJson("{\"rows\":[{\"id\":\"u1\"},{\"id\":\"u2\"}]}", ProfileResponse.class);
        assertEquals("u2", profile.getRows().get(1).getId());

        // Empty objects are enough here because only the list sizes are checked.
        AddressListResponse addresses = gson.fromJson("{\"rows\":[{}],\"locality_list\":[{},{}],\"localityMapping\":\"a:b\"}", AddressListResponse.class);
        assertEquals(1, addresses.getRows().size());
        assertEquals(2, addresses.getLocality_list().size());
        assertEquals("a:b", addresses.getLocalityMapping());

        // Both slotAvailable (a list) and slotsAvailable (a string) are present, so mixing up the
        // two fields would fail the checks.
        UploadParachiResponseModel upload = gson.fromJson("{\"fileName\":\"f\",\"fileURL\":\"u\",\"slotAvailable\":[{},{},{}],\"slotsAvailable\":\"yes\"}", UploadParachiResponseModel.class);
        assertEquals(3, upload.getSlotAvailable().size());
        assertEquals("yes", upload.getSlotsAvailable());
        assertEquals("u", upload.getFileURL());

        // The ios object carries only AppCode, so only that value is checked for it.
        AppVersionResponseModel version = gson.fromJson("{\"ver\":{\"android\":{\"AppVersion\":\"2.1\",\"AppCode\":21},\"ios\":{\"AppCode\":7}}}", AppVersionResponseModel.class);
        assertEquals(21, version.getVer().getAndroid().getAppCode());
        assertEquals("2.1", version.getVer().getAndroid().getAppVersion());
        assertEquals(7, version.getVer().getIos().getAppCode());

        MenuSectionResponseModel sections = gson.fromJson("{\"sectionList\":[{\"id\":\"11\",\"sectionName\":\"Rolls\"}]}", MenuSectionResponseModel.class);
        assertEquals("Rolls", sections.getSectionList().get(0).getSectionName());

        OpenOrderSuccessResponse orders = gson.fromJson("{\"msg\":\"m\",\"open_orders\":[{},{}]}", OpenOrderSuccessResponse.class);
        assertEquals(2, orders.getOpen_orders().size());
        assertEquals("m", orders.getMsg());
    }
}
