/*
 * Builds a WeChat SDK launch request for a released mini-program and sends it through an IWXAPI
 * created with the app's WeChat id.
 */
package wechat;

import android.content.Context;

import config.AppConfig;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens the app's WeChat mini-program, where the user picks chat files of type ext; the mini-program
 * answers through WXEntryBaseActivity (COMMAND_LAUNCH_WX_MINIPROGRAM, extMsg = WxBean). Without WeChat
 * installed the SDK sends nothing.
 */
public final class WechatImporter {
    /** The mini-program's original id (gh_...), set with the build's WeChat ids like AppConfig.WX_APP_ID. */
    public static String miniProgramId;

    public static void open(Context context, String ext) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppConfig.WX_APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // miniProgramId is passed as it stands, so it has to be set before open is called.
        req.userName = miniProgramId;
        // ext reaches the mini-program as its launch data.
        req.extData = ext;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}
