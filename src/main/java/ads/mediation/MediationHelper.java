/*
 * Static helpers that turn mediation-layer inputs into values the mediation layer uses. A bidding
 * loss reason becomes a numeric report code, a bridged view binder becomes a built
 * MediationViewBinder, and a loader plus slot settings decide whether a dynamic bidding adapter
 * applies. The methods share no state and may be called in any order.
 */
package ads.mediation;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.ad.MApiIMediationViewBinderReversal;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationAdLoaderImpl;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationAdSlotValueSet;

public final class MediationHelper {
    
    // Maps a loss reason to its report code; 10001 when the reason is missing or not mapped.
    public static int toBiddingLossCode(MediationConstant.BiddingLossReason biddingLossRawReason) {
        int biddingLossCode = 10001;
        if (biddingLossRawReason == null) {
            return 10001;
        }
        int ordinal;
        try {
            // Reading the ordinal is guarded, so any failure falls back to the same 10001 code as
            // a null reason.
            ordinal = biddingLossRawReason.ordinal();
        } catch (Throwable e) {
            e.printStackTrace();
            return 10001;
        }
        // Only the first three constants are mapped. For example, ordinal 1 yields 101 and ordinal
        // 2 yields 2, while any later ordinal keeps 10001.
        switch (ordinal) {
            case 0:
            biddingLossCode = 1;
            break;
            case 1:
            biddingLossCode = 101;
            break;
            case 2:
            biddingLossCode = 2;
            break;
            default:
            break;
        }
        return biddingLossCode;
    }

    public static MediationViewBinder buildViewBinder(Bridge iBridgeViewBinderTemp) {
        
        if (iBridgeViewBinderTemp == null) {
            return null;
        }
        // The wrapper reads each id from the bridge. The layout id goes to the Builder
        // constructor, and every other id and the extras are set before build.
        MApiIMediationViewBinderReversal iViewBinder = new MApiIMediationViewBinderReversal(iBridgeViewBinderTemp);
        return new MediationViewBinder.Builder(iViewBinder.getLayoutId()).callToActionId(iViewBinder.getCallToActionId()).addExtras(iViewBinder.getExtras()).descriptionTextId(iViewBinder.getDecriptionTextId()).groupImage1Id(iViewBinder.getGroupImage1Id()).groupImage2Id(iViewBinder.getGroupImage2Id()).groupImage3Id(iViewBinder.getGroupImage3Id()).iconImageId(iViewBinder.getIconImageId()).mainImageId(iViewBinder.getMainImageId()).mediaViewIdId(iViewBinder.getMediaViewId()).logoLayoutId(iViewBinder.getLogoLayoutId()).shakeViewContainerId(iViewBinder.getShakeViewContainerId()).titleId(iViewBinder.getTitleId()).sourceId(iViewBinder.getSourceId()).build();
    }
    
    



    public static boolean isDynamicBiddingAdapter(MediationAdLoaderImpl wMAdLoader, MediationAdSlotValueSet adSlotValueSet) {
        if ((wMAdLoader == null) || (adSlotValueSet == null)) {
            return false;
        }
        Object result;
        // True only when the extra map holds an Integer equal to 1 under this key. A missing map,
        // a missing key or another number type counts as false.
        boolean dynamicAdapter = (adSlotValueSet.getExtraObject() != null)
                && ((result = adSlotValueSet.getExtraObject().get("dynamic_adapter_type")) instanceof Integer)
                && ((Integer) result).intValue() == 1;
        boolean clientBidding = wMAdLoader.isClientBidding();
        Object result2;
        boolean waterfallDynamicAdapter = (adSlotValueSet.getExtraObject() != null)
                && ((result2 = adSlotValueSet.getExtraObject().get("wf_dynamic_adapter_type")) instanceof Integer)
                && ((Integer) result2).intValue() == 1;
        boolean defaultBiddingType;
        try {
            // A throwing getBiddingType counts as a non-default type, which turns off the
            // waterfall branch.
            defaultBiddingType = wMAdLoader.getBiddingType() == 0;
        } catch (Throwable e) {
            defaultBiddingType = false;
        }
        // For example, dynamic_adapter_type 1 with a loader that is not client bidding and no wf
        // key returns false. wf_dynamic_adapter_type 1 with bidding type 0 returns true.
        return (dynamicAdapter && clientBidding) || (waterfallDynamicAdapter && defaultBiddingType);
    }
}
