/*
 * Checks the permission dialog that follows consent, and
 * PermissionRequestDialog.GetVaildPermission. Choices are stored as "agree" per group under
 * permission_ keys. The runtime request and later starts are then derived from these stored
 * choices plus the groups the dialog marks as necessary.
 */
package com.mellevex.east2westsdk;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.jalnomex.grannysmith.vivo.Main;
import com.mellevex.east2westsdk.view.PermissionRequestDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import stubs.Engine;
import stubs.PublisherServer;
import stubs.Ui;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    /**
     * Keeps the group names and their required or recommended labels, in the order they are shown.
     */
    private static List<String> groups(Main main) {
        return Ui.texts(Ui.top(main)).stream().filter(t -> t.endsWith("权限") || t.equals("必需") || t.equals("推荐")).toList();
    }

    @Test
    public void theDialogListsPendingGroupsRecordsTheChosenAndThenParamsAreFetched() throws Exception {
        Main main = Engine.start();
        Ui.tap(main, "同意");
        // Storage and phone are listed as required and location as recommended.
        assertEquals(List.of("存储权限", "必需", "电话权限", "必需", "位置权限", "推荐"), groups(main));
        // After these taps, only phone and location are stored as agreed. Storage gets no entry.
        Ui.tap(main, "位置权限");
        Ui.tap(main, "存储权限");
        Ui.tap(main, "btn_positive");
        assertEquals("", SharedPreferencesUtilEx.getData("permission_STORAGE", ""));
        assertEquals("agree", SharedPreferencesUtilEx.getData("permission_PHONE", ""));
        assertEquals("agree", SharedPreferencesUtilEx.getData("permission_LOCATION", ""));

        // Storage is still requested, after the agreed phone and location, because it is a
        // necessary group.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Const.CODE_PERMISSION, request.requestCode);
        assertArrayEquals(new String[] {READ_PHONE_STATE, ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                request.requestedPermissions);

        PublisherServer server = PublisherServer.start(main);
        try {
            // Fresh params with no URL, so the await below can only end once the server's params
            // have been fetched.
            Const.netWorkParam = new Const.NetWorkParam();
            // Granting the permissions is what starts the params fetch.
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[4]);
            Ui.await(() -> Const.netWorkParam.announcementUrl != null);
            assertEquals("http://localhost:18761/announcement.png", Const.netWorkParam.announcementUrl);
        } finally {
            server.stop();
        }

        // On the next start, only the group never stored as agreed is listed again.
        main = Engine.start();
        assertEquals(List.of("存储权限", "必需"), groups(main));
    }

    @Test
    public void validPermissionsAreTheAgreedGroupsPlusTheNecessaryOnes() {
        Engine.start();
        List<String> asked = List.of(READ_PHONE_STATE, ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE, CAMERA);
        // With nothing agreed, only the necessary storage permission is kept; phone and location
        // are dropped.
        assertEquals(List.of(WRITE_EXTERNAL_STORAGE), PermissionRequestDialog.GetVaildPermission(asked));
        SharedPreferencesUtilEx.putData("permission_LOCATION", "agree");
        SharedPreferencesUtilEx.putData("permission_CAMERA", "agree");
        // The agreed permissions come first in the order asked, then the necessary ones. The phone
        // permission stays out because nothing is stored for its group.
        assertEquals(List.of(ACCESS_COARSE_LOCATION, CAMERA, WRITE_EXTERNAL_STORAGE), PermissionRequestDialog.GetVaildPermission(asked));
    }
}
