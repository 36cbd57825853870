package com.brabefen.luna.settings.subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;
import java.util.stream.Collectors;

import standin.server.CloudVideoRoutes;

/**
 * Buying a cloud video plan. A lock without a plan is taken to the list of the plans the
 * server offers; choosing one reserves it and makes an order on the server, and paying with a
 * payment service that never reports the payment done leaves the order pending and the house
 * without a plan; the pending order's detail cancels it (it stays unpaid); once a new order's
 * payment is marked paid, the lock's plan is shown with its renewal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class VideoStreamingSubscriptionActivityTest {

    @Test
    public void planListShowsTheServersPlansAnUnpaidOrderLeavesTheHouseUnsubscribedAndAPaidOneIsShown() throws Exception {
        SignedInHouse state = new SignedInHouse();
        JsonObject lock = new JsonObject();
        // The CAM prefix replaces the first three characters of the house lock's ID, so the new ID
        // differs from it but has the same length.
        String lockId = "CAM" + state.lockId.substring(3);
        lock.addProperty("LockID", lockId);
        lock.addProperty("LockName", "Gate camera");
        // The same serial is built again, character for character, for the reservation further
        // down.
        lock.addProperty("serialNumber", "V1" + state.houseId.substring(0, 8));
        state.api("POST", "locks/" + state.houseId, lock);
        // Two offers, 30 and 365 days; the count check below expects one Subscribe button per
        // offer, so adding an offer here changes that expected 2.
        CloudVideoRoutes.offerPlan(StartApp.server(), "plan-month", "30 days", "CLOUD_30", "15.00", 30);
        CloudVideoRoutes.offerPlan(StartApp.server(), "plan-year", "365 days", "CLOUD_365", "150.00", 365);
        state.startApp();
        ShadowChoreographer.setPaused(true);

        Activity activity = Robolectric.buildActivity(VideoStreamingSubscriptionActivity.class,
                VideoStreamingSubscriptionActivity.createIntent(RuntimeEnvironment.getApplication(), false, lockId)).setup().get();
        ComposeScreen.await(activity, "Subscribe");
        // Keeps only the texts equal to Subscribe; with the two offers above the list holds 2
        // entries.
        List<String> plans = ComposeScreen.texts(activity).stream().filter("Subscribe"::equals).collect(Collectors.toList());
        assertEquals("one button per offered plan", 2, plans.size());

        // The node find returns belongs to the month plan, as the CLOUD_30 order check just after
        // shows.
        ComposeScreen.click(ComposeScreen.find(activity, "Subscribe"));
        ComposeScreen.await(activity, "ALIPAY");
        // Choosing a plan has already made exactly one order on the server before any payment is
        // tried.
        List<JsonObject> orders = CloudVideoRoutes.orders(StartApp.server(), lockId);
        assertEquals(1, orders.size());
        assertEquals("the chosen plan was ordered", "CLOUD_30", orders.get(0).get("productId").getAsString());

        // Every node with a toggleable state gets its semantics click, one at a time with a frame
        // step after each, before the test waits for a pay button that is no longer disabled.
        for (SemanticsNode box : ComposeScreen.unmergedNodes(activity)) {
            if (box.getConfig().contains(SemanticsProperties.INSTANCE.getToggleableState())) {
                box.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
                ComposeScreen.step();
            }
        }
        // awaitLast picks the last node whose text is exactly ALIPAY, that is clickable and that
        // is not marked disabled.
        SemanticsNode pay = ComposeScreen.awaitLast(activity, n -> ComposeScreen.showsExactly(n, "ALIPAY")
                && n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())
                && !n.getConfig().contains(SemanticsProperties.INSTANCE.getDisabled()));
        ComposeScreen.click(pay);
        ComposeScreen.await(activity, "Checking payment");
        // Twenty frame steps give any payment polling the chance to run; the screen must still
        // show Checking payment after them.
        for (int i = 0; i < 20; i++) {
            ComposeScreen.step();
        }
        assertNotNull("still waiting on the payment", ComposeScreen.find(activity, "Checking payment"));
        assertEquals("the order stays pending", 0,
                CloudVideoRoutes.orders(StartApp.server(), lockId).get(0).get("purchaseStatus").getAsInt());
        // A 400-day window covers both plan lengths, 30 and 365 days, so an empty list means no
        // plan of either kind exists.
        assertTrue("no plan for the house",
                state.api("GET", "inventory/api/v1/houses/" + state.houseId + "/subscriptions/expiring?dayToExpire=400", null)
                        .getAsJsonArray("subscriptions").isEmpty());
        activity.finish();

        // A fresh activity for the same lock opens on the still pending order, which offers Cancel
        // payment.
        Activity pending = Robolectric.buildActivity(VideoStreamingSubscriptionActivity.class,
                VideoStreamingSubscriptionActivity.createIntent(RuntimeEnvironment.getApplication(), false, lockId)).setup().get();
        ComposeScreen.click(ComposeScreen.await(pending, "Cancel payment"));
        ComposeScreen.await(pending, "Payment canceled");
        ComposeScreen.await(pending, "Your payment was canceled. You have not been charged.");
        // The cancelled order keeps index 0 in the server's order list.
        assertEquals("the order is cancelled, unpaid", 2,
                CloudVideoRoutes.orders(StartApp.server(), lockId).get(0).get("purchaseStatus").getAsInt());
        pending.finish();

        // The second order is made through the server API, without the screen: an inventory code
        // is reserved for the house, serial and product, and an order is then created with that
        // code and the month plan's config ID.
        JsonObject reservation = new JsonObject();
        reservation.addProperty("houseID", state.houseId);
        reservation.addProperty("serialNumber", "V1" + state.houseId.substring(0, 8));
        reservation.addProperty("productCode", "CLOUD_30");
        JsonObject order = new JsonObject();
        order.addProperty("userId", state.userId);
        order.addProperty("deviceId", lockId);
        order.addProperty("subscriptionConfigId", "plan-month");
        order.add("inventoryCode", state.api("POST", "inventory/api/v1/reservations", reservation).get("inventoryCode"));
        state.api("POST", "purchase/v1/user/create/order", order);
        // The new order sits at index 1, after the cancelled one; its tradeNo is marked paid
        // before the next screen opens.
        CloudVideoRoutes.markPaid(StartApp.server(), CloudVideoRoutes.orders(StartApp.server(), lockId).get(1).get("tradeNo").getAsString());
        Activity paid = Robolectric.buildActivity(VideoStreamingSubscriptionActivity.class,
                VideoStreamingSubscriptionActivity.createIntent(RuntimeEnvironment.getApplication(), false, lockId)).setup().get();
        // Built after the payment, this third activity shows the renewal option and the plan's 30
        // days name.
        ComposeScreen.await(paid, "Renew subscription");
        assertNotNull("the paid plan is shown", ComposeScreen.find(paid, "30 days"));
    }
}
