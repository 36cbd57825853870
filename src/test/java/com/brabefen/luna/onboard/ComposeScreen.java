package com.brabefen.luna.onboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwner;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * What the onboarding tests do on a Compose screen (no Compose test rule is on the test class
 * path): find a node of the merged semantics tree by the text the user sees, click it, type into
 * it, and run the main looper (with its clock) while waiting for answers from other threads.
 */
public final class ComposeScreen {

    private ComposeScreen() {
    }

    /** Runs the main looper 100 ms of its clock, then sleeps 50 ms for other threads. */
    public static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }

    /** Runs the app (main looper with its clock, other threads) until the condition holds or 60 s pass. */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(60);
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            step();
        }
    }

    /** The node whose text (or field text) is or contains the given text, waiting up to 30 s. */
    public static SemanticsNode await(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            step();
            SemanticsNode node = find(activity, text);
            if (node != null) {
                return node;
            }
        }
        throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName()
                + "; texts: " + texts(activity));
    }

    /**
     * The last node of the screen and the windows over it that matches, waiting up to 30 s (later
     * nodes stand over earlier ones: a dialog's over the screen's).
     */
    public static SemanticsNode awaitLast(Activity activity, Predicate<SemanticsNode> wanted) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            step();
            List<SemanticsNode> all = nodes(activity);
            for (int n = all.size() - 1; n >= 0; n--) {
                if (wanted.test(all.get(n))) {
                    return all.get(n);
                }
            }
        }
        throw new AssertionError("nothing wanted on " + activity.getClass().getSimpleName() + "; texts: " + texts(activity));
    }

    /** Whether the node's text (or field text) is exactly the given text. */
    public static boolean showsExactly(SemanticsNode node, String text) {
        return texts(node).contains(text);
    }

    public static SemanticsNode find(Activity activity, String text) {
        for (SemanticsNode node : nodes(activity)) {
            if (texts(node).stream().anyMatch(t -> t.contains(text))) {
                return node;
            }
        }
        return null;
    }

    /** Clicks the node, or the nearest node above it that takes clicks. */
    public static void click(SemanticsNode node) throws InterruptedException {
        for (SemanticsNode up = node; up != null; up = up.getParent()) {
            if (up.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                AccessibilityAction<Function0<Boolean>> action = up.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
                action.getAction().invoke();
                step();
                return;
            }
        }
        throw new AssertionError("not clickable: " + node.getConfig());
    }

    public static void type(SemanticsNode node, String text) throws InterruptedException {
        AccessibilityAction<Function1<AnnotatedString, Boolean>> action =
                node.getConfig().get(SemanticsActions.INSTANCE.getSetText());
        action.getAction().invoke(new AnnotatedString(text, Collections.emptyList(), Collections.emptyList()));
        step();
    }

    /** Every visible text of the screen, for failure messages. */
    public static List<String> texts(Activity activity) {
        List<String> all = new ArrayList<>();
        for (SemanticsNode node : nodes(activity)) {
            all.addAll(texts(node));
        }
        return all;
    }

    /**
     * The texts of the visible TextViews under root and of the Compose views' unmerged semantics
     * nodes, in depth-first order.
     */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        visibleTexts(root, texts);
        return texts;
    }

    /** Whether a visible TextView or Compose text under root shows exactly the text. */
    public static boolean shows(View root, String text) {
        return visibleTexts(root).contains(text);
    }

    private static void visibleTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewRootForTest) {
            List<SemanticsNode> nodes = new ArrayList<>();
            collect(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), nodes);
            for (SemanticsNode node : nodes) {
                if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
                    for (AnnotatedString text : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                        texts.add(text.getText());
                    }
                }
            }
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), texts);
            }
        }
    }

    public static List<String> texts(SemanticsNode node) {
        List<String> texts = new ArrayList<>();
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString text : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                texts.add(text.getText());
            }
        }
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getEditableText())) {
            texts.add(node.getConfig().get(SemanticsProperties.INSTANCE.getEditableText()).getText());
        }
        return texts;
    }

    /**
     * All nodes of the merged semantics trees of the Compose views in the activity's window and in
     * the windows over it (dialogs, pop-ups), depth first.
     */
    private static List<SemanticsNode> nodes(Activity activity) {
        return nodes(activity, true);
    }

    /** All nodes of the unmerged semantics trees of the activity's window and the windows over it. */
    public static List<SemanticsNode> unmergedNodes(Activity activity) {
        return nodes(activity, false);
    }

    private static List<SemanticsNode> nodes(Activity activity, boolean merged) {
        List<SemanticsNode> nodes = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), nodes, merged);
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            @SuppressWarnings("unchecked")
            List<View> windows = (List<View>) global.getClass().getMethod("getWindowViews").invoke(global);
            for (View window : windows) {
                if (window != activity.getWindow().getDecorView()) {
                    collect(window, nodes, merged);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return nodes;
    }

    private static void collect(View view, List<SemanticsNode> nodes, boolean merged) {
        if (view instanceof ViewRootForTest) {
            // Robolectric draws nothing: a lazy list composes the items that came in since the
            // last frame only when it is laid out.
            ((ViewRootForTest) view).measureAndLayoutForTest();
            SemanticsOwner owner = ((ViewRootForTest) view).getSemanticsOwner();
            collect(merged ? owner.getRootSemanticsNode() : owner.getUnmergedRootSemanticsNode(), nodes);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), nodes, merged);
            }
        }
    }

    private static void collect(SemanticsNode node, List<SemanticsNode> nodes) {
        nodes.add(node);
        for (SemanticsNode child : node.getChildren()) {
            collect(child, nodes);
        }
    }
}
