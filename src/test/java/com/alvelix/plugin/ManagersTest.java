/*
 * Drives the plug-in's managers through Engine's invoke(command, argument) and checks three
 * outputs: the string a command returns, the lines logged under ZeusAnalytics, and the messages
 * the game received, which start with "257,", the start event. Most tests first run setup command
 * 0. In its argument, SERVER_CONFIG_LIST is a JSON string that has to be parsed a second time.
 * Later reads of that config, of the AILV table and of kept A/B groups depend on that setup having
 * succeeded.
 */
package com.alvelix.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;

import org.junit.Test;

import java.util.Arrays;

public class ManagersTest extends Engine {
    /**
     * SERVER_CONFIG_LIST and IAP are strings holding escaped JSON, so "shop" and "tip" only appear
     * once the inner string is parsed; AILV is a real object that maps action "3" to 2.
     */
    private static final String SETUP = "{\"SERVER_CONFIG_LIST\":\"{\\\"shop\\\":{\\\"discount\\\":20},\\\"tip\\\":\\\"hi\\\"}\",\"AILV\":{\"3\":2},\"IAP\":\"{}\"}";

    @Test
    public void setupKeepsTheServerConfig() {
        invoke(0, SETUP);
        assertEquals("hi", invoke(769, "tip"));
        assertEquals("{\"discount\":20}", invoke(769, "shop"));
        // A key missing from the server config reads back as an empty string, not null.
        assertEquals("", invoke(769, "none"));
    }

    @Test
    public void setupIgnoresBadJsonAndSkipsANullAilv() throws Exception {
        config("layout=B");
        invoke(8192, "layout");
        invoke(0, "not json");
        assertEquals("", invoke(769, "tip"));
        assertTrue(logs("ZeusAnalytics").isEmpty());
        // An AILV of null is skipped rather than failing the setup: the server config still loads,
        // and action "3" then counts as absent.
        invoke(0, "{\"SERVER_CONFIG_LIST\":\"{\\\"tip\\\":\\\"hi\\\"}\",\"AILV\":null}");
        assertEquals("hi", invoke(769, "tip"));
        assertEquals("false", invoke(5888, "3"));
        assertEquals(Arrays.asList("customEvent ab_test {layout=B}"), logs("ZeusAnalytics"));
    }

    @Test
    public void analyticsEventsReachThePlatform() {
        invoke(1024, "{\"event_id\":\"buy\",\"item\":\"sword\"}");
        invoke(5891, "{\"event_id\":\"win\"}");
        assertEquals(Arrays.asList("customEvent buy {item=sword}", "customEvent win"), logs("ZeusAnalytics"));
    }

    @Test
    public void anAbTestGroupComesFromTheOnlineConfigAndIsKept() throws Exception {
        config("layout=B");
        assertEquals("B", invoke(8192, "layout"));
        // The online value changes, but the group already read for layout stays B until command
        // 8193 drops it; after that the new value C is read and kept.
        config("layout=C");
        assertEquals("B", invoke(8192, "layout"));
        invoke(8193, "layout");
        assertEquals("C", invoke(8192, "layout"));
    }

    @Test
    public void strategiesPromotionsAndTheirReports() {
        invoke(0, SETUP);
        assertEquals("{\"discount\":20}", invoke(1792, "shop"));
        // Command 1795 returns "{}" until 1796 has named a node; afterwards it returns that node's
        // entry from the server config.
        assertEquals("{}", invoke(1795, ""));
        invoke(1796, "shop");
        assertEquals("{\"discount\":20}", invoke(1795, ""));
        // Show and click for node shop each log one analytics event that carries the node name.
        invoke(1793, "shop");
        invoke(1794, "shop");
        assertEquals(Arrays.asList("customEvent ops_show {node=shop}", "customEvent ops_click {node=shop}"), logs("ZeusAnalytics"));
        // 1797 stores a KEY/VALUE pair that 1798 reads back; an unknown key gives an empty string.
        invoke(1797, "{\"KEY\":\"banner\",\"VALUE\":\"red\"}");
        assertEquals("red", invoke(1798, "banner"));
        assertEquals("", invoke(1798, "other"));
    }

    @Test
    public void restoreReportsEachUndeliveredPurchaseOnce() {
        for (String id : new String[]{"7", "8"}) {
            PayParams params = new PayParams();
            params.setProductId(id);
            // Two orders are queued as undelivered before the restore command runs twice.
            ZeusPlatform.getInstance().addUndeliveredOrder(new PayOrderInfo("order-" + id, params));
        }
        invoke(1538, "");
        invoke(1538, "");
        // Each order's product id arrives once as an 8454 message; the second restore finds
        // nothing left to report.
        assertEquals(Arrays.asList("257,", "8454,7", "8454,8"), received());
    }

    @Test
    public void ailvActionsKeepTheirDifficultyAndCount() {
        invoke(0, SETUP);
        assertEquals("true", invoke(5888, "3"));
        assertEquals("false", invoke(5888, "4"));
        // Command 5890 starts from the AILV difficulty: 2 for "3", and 0 for an unknown action.
        assertEquals("2", invoke(5890, "3"));
        assertEquals("0", invoke(5890, "4"));
        // Each 5889 call returns the running count for that action (1, then 2) and stores its
        // level, so 5890 now gives 6. Without actionName the call returns an empty string.
        assertEquals("1", invoke(5889, "{\"actionName\":\"3\",\"level\":\"5\"}"));
        assertEquals("2", invoke(5889, "{\"actionName\":\"3\",\"level\":\"6\"}"));
        assertEquals("6", invoke(5890, "3"));
        assertEquals("", invoke(5889, "{\"level\":\"6\"}"));
    }

    @Test
    public void remoteConfigSendsThePurchaseValues() throws Exception {
        // HighPurchase and LowPurchase from the online config go to the game under the commands
        // that asked for them, as "6400,98" and "6401,6".
        config("HighPurchase=98", "LowPurchase=6");
        invoke(6400, "");
        invoke(6401, "");
        assertEquals(Arrays.asList("257,", "6400,98", "6401,6"), received());
    }
}
