/*
 * Camera scanning screen that classifies each decoded barcode and either passes it to
 * QrCodeDispatcher or rejects it with a toast and restarts scanning. internalOnCreate copies the
 * expected code type and the fromLeads flag from the intent into static fields. onResume looks up
 * the scanner fragment, keeps it in a static field for resumeScanning, and gives it the handler
 * that does the classifying. Custom lead codes are checked against the LeadsQRCode settings:
 * optional base64 decoding, an optional prefix, a separator and an expected field count. A lead
 * scan that the dispatcher declines sets the static resultPending flag and finishes the activity.
 */
package com.alsadex.modules.qrcode;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.alsadex.Application;
import com.alsadex.dispatch.QrCodeDispatcher;
import com.alsadex.jfhod.R;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.DeviceUtils;

import java.io.UnsupportedEncodingException;

import com.alsadex.logging.Logger;
import zxing.library.ZXingFragment;
import zxing.library.a_2;

public class QrCodeActivity extends GEBaseActivity {

	/**
	 * Expected code type from the intent. The handler compares it with the "vcard" or "custom"
	 * type it derives from each scan. Because it is static, the last activity created sets it for
	 * every instance.
	 */
	public static String qrCodeType;
	/**
	 * True when opened from the leads flow. In that flow only scans whose derived type equals
	 * qrCodeType are dispatched.
	 */
	static boolean fromLeads;
    /**
     * Set when a lead scan was declined by the dispatcher and the activity finished. Callers read
     * and change it through isResultPending and setResultPending.
     */
    public static boolean resultPending = false;
    /**
     * Held statically so the static resumeScanning can reach it. It stays null until onResume has
     * run once.
     */
    private static ZXingFragment scannerFragment;
    private View decorView;



    @Override
	protected void internalOnCreate(Bundle savedInstanceState) {
		super.internalOnCreate(savedInstanceState);
		setContentView(R.layout.qrcode_activity);

        this.decorView = getWindow().getDecorView();

        // Extras are optional. Without them the static fields keep whatever an earlier instance
        // left in them.
        Bundle extras = getIntent().getExtras();
		if(extras != null){
			qrCodeType = extras.getString("qrCodeType");
			fromLeads = extras.getBoolean("fromLeads",false);
		}
	}
	
	@Override
	protected int getReadyThemeId() {
		return R.style.Theme_AppCompat_Light_NoActionBar;
	}

    @Override
    protected void onResume() {
        super.onResume();

        // Looked up again on every resume, so the static field always points at this activity's
        // fragment.
        scannerFragment =  (ZXingFragment) getSupportFragmentManager().findFragmentById(R.id.qrcode_fragment);

        scannerFragment.a(new a_2() {

            @Override
            public void a(Result rawResult, Bitmap barcode, float scaleFactor) {
                Logger.debug("Scanned %s", rawResult);
                // type stays empty unless a branch below recognises the scan, and an empty type
                // only matches an empty qrCodeType in the fromLeads check.
                String type = "";
                String qrCodeString = "";
                // With no expected type the scan is not parsed and goes straight to the fromLeads
                // check with an empty type.
                if (!android.text.TextUtils.isEmpty(qrCodeType)) {
                    ParsedResult result = ResultParser.parseResult(rawResult);
                    qrCodeString = result.toString();
                    if (result.getType() == ParsedResultType.ADDRESSBOOK) {
                        type = "vcard";
                    } else if (result.getType() == ParsedResultType.TEXT) {
                        if (qrCodeType.equals("custom")) {
                            // When the configured encoding is base64, the text must decode.
                            // Otherwise the raw scan is shown in a toast, scanning restarts and
                            // the handler returns.
                            if(!android.text.TextUtils.isEmpty(LeadsQRCode.getQRCodeEncode()) && LeadsQRCode.getQRCodeEncode().equals("base64")){
                                if(isBase64(qrCodeString)) {
                                    // %3D is the URL-encoded form of '=', which base64 uses as
                                    // padding, so it is turned back into '=' before decoding.
                                    if (qrCodeString.contains("%3D")) {
                                        qrCodeString = qrCodeString.replaceAll("%3D", "=");
                                    }
                                    byte[] data = Base64.decode(qrCodeString, Base64.DEFAULT);
                                    try {
                                        qrCodeString = new String(data, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }else{
                                    showToast(rawResult.toString());
                                    resumeScanning();
                                    return;
                                }
                            }
                            String stringScanned = qrCodeString;
                            // replaceFirst treats the prefix as a regular expression, and split on
                            // the next line treats the separator as one too.
                            if (!android.text.TextUtils.isEmpty(LeadsQRCode.getQRCodePrefix()) && stringScanned.startsWith(LeadsQRCode.getQRCodePrefix())) {
                                stringScanned = stringScanned.replaceFirst(LeadsQRCode.getQRCodePrefix(), "");
                            }
                            // Limit -1 keeps trailing empty fields. With separator ";" and a field
                            // count of 3, "a;b;" splits into three fields and is accepted; the
                            // default split would drop the last field and yield two.
                            String[] customStrings = stringScanned.split(LeadsQRCode.getQrCodeSeparator(), -1);
                            type = customStrings.length == LeadsQRCode.getQRCodeFieldsCount() ? "custom" : "";
                        } else {
                            type = "custom";
                            showToast(rawResult.toString());
                            resumeScanning();
                        }
                    } else if (result.getType() == ParsedResultType.URI) {
                        // Only landing-page URIs under the fixed host prefix are unwrapped. Any
                        // other URI leaves type empty.
                        if (BooleanUtils.isTrue(LeadsQRCode.getQRCodeHasLandingPage()) && qrCodeString.startsWith("http://app.goomeo.com/")) {
                            // The escaped "\\?" splits at the query string, so customStrings[0] is
                            // the path after the prefix.
                            String[] customStrings = qrCodeString.replace("http://app.goomeo.com/", "").split("\\?");
                            String partnerID = String.valueOf(Application.getInstance().getCurrentEventId());
                            // The path must end with the current event id. A landing page for
                            // another event is dispatched raw and the handler returns.
                            if (customStrings[0].endsWith(partnerID)) {
                                // Stripping the prefix, the path and "?f=lead&qr=" leaves only the
                                // payload. For example, prefix + "x42?f=lead&qr=PAYLOAD" leaves
                                // "PAYLOAD".
                                String encodedLeadString = qrCodeString.replace("http://app.goomeo.com/" + customStrings[0] + "?f=lead&qr=", "");
                                String decodedLeadString = encodedLeadString;
                                if (!android.text.TextUtils.isEmpty(LeadsQRCode.getQRCodeEncode()) && LeadsQRCode.getQRCodeEncode().equals("base64")) {
                                    if(isBase64(encodedLeadString)) {
                                        if (encodedLeadString.contains("%3D")) {
                                            encodedLeadString = encodedLeadString.replaceAll("%3D", "=");
                                            decodedLeadString = encodedLeadString;
                                        }
                                        byte[] data = Base64.decode(encodedLeadString, Base64.DEFAULT);
                                        try {
                                            decodedLeadString = new String(data, "UTF-8");
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                    }else{
                                        showToast(rawResult.toString());
                                        resumeScanning();
                                        return;
                                    }
                                }
                                // From here the payload is checked exactly like custom text:
                                // prefix removed, split with limit -1, field count compared.
                                String stringScanned = decodedLeadString;
                                if (!android.text.TextUtils.isEmpty(LeadsQRCode.getQRCodePrefix()) && stringScanned.startsWith(LeadsQRCode.getQRCodePrefix())) {
                                    stringScanned = stringScanned.replaceFirst(LeadsQRCode.getQRCodePrefix(), "");
                                }
                                String[] customCodeStrings = stringScanned.split(LeadsQRCode.getQrCodeSeparator(), -1);
                                type = customCodeStrings.length == LeadsQRCode.getQRCodeFieldsCount() ? "custom" : "";
                            } else {
                                new QrCodeDispatcher(QrCodeActivity.this, getEventID()).dispatch(rawResult);
                                return;
                            }
                        }
                    }
                }
                // Lead flow: a scan is dispatched only if its derived type equals the expected
                // one. A declined dispatch marks the result pending and closes the screen.
                if (fromLeads) {
                    if (qrCodeType.equals(type)) {
                        QrCodeDispatcher dispatcher = new QrCodeDispatcher(QrCodeActivity.this, getEventID());
                        boolean dispatched = dispatcher.dispatch(rawResult);
                        if (!dispatched) {
                            setResultPending(true);
                            finish();
                        }
                    } else {
                        showToast(rawResult.toString());
                        resumeScanning();
                    }
                } else {
                    // Outside the lead flow every scan goes to the dispatcher, whatever its
                    // derived type.
                    if (new QrCodeDispatcher(QrCodeActivity.this, getEventID()).dispatch(rawResult)) {
                        return;
                    }
                }
            }
        });
    }

	public void showToast(String barcode) {
		Toast.makeText(getApplicationContext(), barcode, Toast.LENGTH_LONG).show();
	}

    /**
     * Static so other classes can call it. It needs onResume to have set scannerFragment first.
     */
    public static void resumeScanning(){
        // delay start to be able to scan barcode again
        scannerFragment.a(500);
    }

    public static boolean isFromLeads() {
		return fromLeads;
	}

    public static boolean isResultPending() {
        return resultPending;
    }

    public static void setResultPending(boolean resultPending) {
        QrCodeActivity.resultPending = resultPending;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            setImmersiveMode();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setImmersiveMode();
    }

    @TargetApi(11)
    private void setImmersiveMode() {
        // The flags are applied only on devices that DeviceUtils reports as supporting immersive
        // mode.
        if (DeviceUtils.supportsImmersiveMode()) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
        }
    }
	
    /**
     * Returns false only when decoding or charset lookup throws, which android Base64 does for
     * malformed input. It first applies the same %3D to '=' substitution as the callers. The
     * decoded text is not inspected, so any decodable string counts as valid.
     */
    public boolean isBase64(String mBase64ToCheck){
        boolean isValid = true;

        String preBase64;
        if(mBase64ToCheck.contains("%3D")){
            preBase64 = mBase64ToCheck.replaceAll("%3D", "=");
        }else{
            preBase64 =  mBase64ToCheck;
        }

        byte[] data = null;
        try {
            data = Base64.decode(preBase64, Base64.DEFAULT);
            String text = new String(data, "UTF-8");
        } catch (Exception e) {
            isValid = false;
        }

        return isValid;
    }
}
