package net.obleza.cssroid.analytics;

import com.adobe.marketing.mobile.MobileCore;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

/**
 * One analytics hit: AnalyticsTracker fills its page name, channel, events and the prop and eVar
 * variables, then sends it once, as a page view through track() or as a link through trackLink().
 * Every variable left null is left out of what is sent.
 */
public class AnalyticsEvent {
    public String pageName;
    public String channel;
    public String events;
    public String campaign;
    public String hier1;
    public String event258, event259;
    public String prop6, prop7, prop8, prop10, prop11, prop12, prop13, prop14, prop15, prop16, prop17, prop18;
    public String prop19, prop20, prop21, prop22, prop23, prop24, prop25, prop27, prop28, prop29, prop30, prop31;
    public String prop32, prop33, prop34, prop35, prop36, prop37, prop39, prop40, prop44, prop45, prop47, prop48;
    public String prop49, prop50, prop52, prop53, prop54, prop56, prop57, prop58, prop59, prop60, prop61, prop62;
    public String prop63, prop66, prop67, prop68, prop69, prop71, prop72, prop75;
    public String eVar2, eVar3, eVar6, eVar7, eVar8, eVar10, eVar11, eVar12, eVar13, eVar14, eVar15, eVar16;
    public String eVar17, eVar18, eVar19, eVar20, eVar21, eVar22, eVar23, eVar24, eVar25, eVar27, eVar28, eVar29;
    public String eVar30, eVar31, eVar32, eVar33, eVar34, eVar35, eVar36, eVar37, eVar39, eVar40, eVar44, eVar45;
    public String eVar46, eVar48, eVar50, eVar51, eVar52, eVar53, eVar54, eVar56, eVar57, eVar58, eVar59, eVar60;
    public String eVar61, eVar62, eVar63, eVar65, eVar66, eVar67, eVar68, eVar69, eVar71, eVar72, eVar75, eVar76;
    public String eVar77, eVar78, eVar79, eVar82, eVar83, eVar84, eVar86, eVar88, eVar90, eVar92, eVar93, eVar94;
    public String eVar96, eVar103, eVar104, eVar105, eVar106, eVar119, eVar121, eVar124, eVar125, eVar127, eVar128, eVar129;
    public String eVar132, eVar133, eVar134, eVar135, eVar137, eVar138, eVar139, eVar140, eVar144, eVar146, eVar147, eVar148;
    public String eVar149, eVar150, eVar153, eVar155, eVar156, eVar158, eVar159, eVar161, eVar162, eVar164, eVar168, eVar170;
    public String eVar171, eVar172, eVar173, eVar174, eVar175, eVar176, eVar179, eVar180, eVar181, eVar182, eVar183, eVar185;

    /** Sends this hit as a page view named by pageName. */
    public void track() {
        MobileCore.trackState(pageName, toContextData());
    }

    /** Sends this hit as a link of the given type ("o" = other) and name. */
    public void trackLink(String linkUrl, String linkType, String linkName) {
        Map<String, String> data = toContextData();
        if (linkUrl != null) {
            data.put("linkURL", linkUrl);
        }
        if (linkType != null) {
            data.put("linkType", linkType);
        }
        MobileCore.trackAction(linkName, data);
    }

    /** The set variables by name, e.g. {"channel": "問い合わせ", "eVar29": "..."}. */
    Map<String, String> toContextData() {
        Map<String, String> data = new TreeMap<>();
        for (Field field : AnalyticsEvent.class.getFields()) {
            try {
                Object value = field.get(this);
                if (value != null) {
                    data.put(field.getName(), (String) value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return data;
    }
}
