/*
 * Binds a control device through MipcaActivityCapture, either from a camera preview frame holding
 * a generated QR code or through the typed-number screen, then sets the control password on
 * ContorPassActivity. `scanner` sets the static user and login state and opens the scanner for the
 * account's car. The login state decides where the bind ends: LoginActivity when it is false,
 * MainActivity when it is true. Each path ends with a server login confirming that the account now
 * holds the device number.
 */
package com.lanlevio.CouldKeyDrive.account;

import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.LaunchApp;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.login.LoginActivity;
import com.lanlevio.CouldKeyDrive.activity.main.MainActivity;
import com.lanlevio.CouldKeyDrive.activity.regist.ContorPassActivity;
import com.lanlevio.CouldKeyDrive.activity.regist.bind.DeviceInputActivity;
import com.lanlevio.CouldKeyDrive.activity.regist.bind.MipcaActivityCapture;
import com.lanlevio.CouldKeyDrive.model.StaticModel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bind the control device by its QR code or by typing its number, and set the control password. */
public class BindDeviceTest extends AppTest {
    /**
     * Used both as the QR matrix size and as the camera's preview size, so the scanner reads the
     * frame with the dimensions it was written with.
     */
    private static final int WIDTH = 320, HEIGHT = 240;

    /**
     * LOGINSTATE is reset to false here; a test that needs the logged-in ending sets it after this
     * call.
     */
    private static MipcaActivityCapture scanner(StandIn.Account account) {
        StaticModel.USERID = account.userId;
        StaticModel.LOGINSTATE = false;
        return Robolectric.buildActivity(MipcaActivityCapture.class,
                new Intent().putExtra("id", account.carId)).setup().get();
    }

    /** A camera preview frame (NV21) showing the QR code of the text, as the device's label would. */
    private static byte[] frame(String text) throws Exception {
        // The matrix is WIDTH by HEIGHT; qr.get(x, y) is true for dark modules.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, WIDTH, HEIGHT);
        // NV21 holds a full-size luma plane of WIDTH*HEIGHT bytes followed by interleaved chroma
        // at half that size: 320*240*3/2 = 115200 bytes. Filling with 128 makes the chroma
        // neutral.
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                // Only the luma plane is written, row-major: 20 for a dark module and 235 for a
                // light one.
                frame[y * WIDTH + x] = (byte) (qr.get(x, y) ? 20 : 235);
            }
        }
        return frame;
    }

    @Test
    public void scanQrCodeAndSetControlPassword() throws Exception {
        StandIn.Account account = StandIn.account(true, false);
        MipcaActivityCapture scanner = scanner(account);
        // The preview size is set on the camera passed to onPreviewFrame, so the scanner takes the
        // frame to be 320x240.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(WIDTH, HEIGHT);
        camera.setParameters(parameters);
        // A blank frame holds no code, so nothing may be started.
        scanner.onPreviewFrame(new byte[WIDTH * HEIGHT * 3 / 2], camera);
        assertNull(shadowOf(scanner).peekNextStartedActivity());
        // The device number is built from the phone, so each account gets its own.
        String device = "DEV" + account.phone;
        scanner.onPreviewFrame(frame(device), camera);

        // The decoded text reaches the password screen as the "code" extra.
        ContorPassActivity pass = Flow.next(scanner, ContorPassActivity.class);
        assertEquals(device, pass.getIntent().getStringExtra("code"));
        Flow.type(pass, R.id.contorl_input_pass, "246810");
        Flow.type(pass, R.id.contorl_input_passconfirm, "246810");
        pass.findViewById(R.id.contorl_ok_button).performClick();
        // The password request is asynchronous; with LOGINSTATE false the bind ends on the login
        // screen, the scanner finishes too, and StaticModel.DRIVENUM keeps the device number.
        assertTrue(waitFor(pass::isFinishing));
        assertEquals(LoginActivity.class.getName(), shadowOf(pass).getNextStartedActivity().getComponent().getClassName());
        assertTrue(scanner.isFinishing());
        assertEquals(device, StaticModel.DRIVENUM);

        JSONObject data = Flow.login(account.phone, StandIn.PASSWORD).getJSONObject("data");
        assertTrue(data.getBoolean("bindDevice"));
        assertEquals(device, data.getString("deviceNumber"));
    }

    /** Typed by hand while logged in: the bind ends on the main screen. */
    @Test
    public void typeDeviceNumber() throws Exception {
        StandIn.Account account = StandIn.account(true, false);
        MipcaActivityCapture scanner = scanner(account);
        // Set after scanner(), which clears it, so the bind ends on the main screen.
        StaticModel.LOGINSTATE = true;
        typeDeviceNumber(scanner, account);
    }

    /** A remembered login started from the launcher, for an account with no device: the re-login leads to the bind. */
    @Test
    public void bindAfterRememberedLogin() throws Exception {
        StandIn.Account account = MainActivityTest.signedIn(false);
        // Cleared so that the user id must come from the re-login.
        StaticModel.USERID = "";
        // MainActivity re-logs in, finds no device and finishes, opening the scanner for the car.
        MainActivity main = Flow.next(LaunchApp.startLauncher(), MainActivity.class);
        assertTrue(waitFor(main::isFinishing));
        typeDeviceNumber(Flow.next(main, MipcaActivityCapture.class), account);
    }

    /**
     * Expects MainActivity at the end, so the caller must be logged in, either by setting
     * LOGINSTATE directly or through the re-login.
     */
    private static void typeDeviceNumber(MipcaActivityCapture scanner, StandIn.Account account) throws Exception {
        scanner.findViewById(R.id.capture_input).performClick();
        DeviceInputActivity input = Flow.next(scanner, DeviceInputActivity.class);
        Flow.type(input, R.id.device_input, "DEV" + account.phone);
        input.findViewById(R.id.device_ok_button).performClick();
        ContorPassActivity pass = Flow.next(input, ContorPassActivity.class);
        Flow.type(pass, R.id.contorl_input_pass, StandIn.CONTROL_PASSWORD);
        Flow.type(pass, R.id.contorl_input_passconfirm, StandIn.CONTROL_PASSWORD);
        pass.findViewById(R.id.contorl_ok_button).performClick();
        assertTrue(waitFor(pass::isFinishing));
        assertEquals(MainActivity.class.getName(), shadowOf(pass).getNextStartedActivity().getComponent().getClassName());
        // The input screen finishes along with the password screen.
        assertTrue(input.isFinishing());
        assertEquals("DEV" + account.phone, Flow.login(account.phone, StandIn.PASSWORD).getJSONObject("data").getString("deviceNumber"));
    }
}
