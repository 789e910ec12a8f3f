/*
 * Runs app code under Robolectric against a local BackendServer and reports the visible state as
 * text. launch finds an entry by short name, converts JSON arguments by reflection and calls it.
 * Every action ends in settle, which drains the main looper, waits for RequestManager and turns
 * started intents into activities on the activities stack. root, texts and report read the top
 * window, a showing dialog before the top activity.
 */
package com.callato.caibeitv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.callato.caibeitv.net.request.RequestManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would, under Robolectric: calls an entry point by name, follows the screens it opens,
 * types and clicks, and reads what the top window shows. Shared by the tests and the Start launcher.
 */
public class AppDriver {
    /**
     * find tries these prefixes in order. The empty last prefix lets a fully qualified name
     * through, and a short name found in two packages resolves to the earlier one: "WebActivity"
     * becomes com.callato.caibeitv.activity.WebActivity.
     */
    private static final String[] PACKAGES = {"com.callato.caibeitv.activity.", "com.callato.caibeitv.fragment.",
            "com.callato.caibeitv.ui.view.dialog.", "com.callato.caibeitv.entity.", "com.britenix.caibeitv.wxapi.", ""};
    /** Reads a JSON object with "@class" as that class (a subclass of the type asked for). */
    private final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson g, TypeToken<T> type) {
            // The delegate skips this factory, so reading a value without "@class" does not loop
            // back into it.
            TypeAdapter<T> plain = g.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    // Writing goes straight to the delegate, so "@class" is never written out.
                    plain.write(out, value);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T read(JsonReader in) throws IOException {
                    // Reads the value into a tree first, so "@class" can be checked before an
                    // adapter is chosen.
                    JsonElement json = JsonParser.parseReader(in);
                    if (!json.isJsonObject() || !json.getAsJsonObject().has("@class")) return plain.fromJsonTree(json);
                    // The key is removed from a copy, so the named class is read without a stray
                    // "@class" field.
                    JsonObject object = json.getAsJsonObject().deepCopy();
                    try {
                        // Parsing as the named class passes through this factory again, so nested
                        // objects may carry their own "@class".
                        return (T) g.fromJson(object, Class.forName(object.remove("@class").getAsString()));
                    } catch (ClassNotFoundException e) {
                        throw new IOException(e);
                    }
                }
            };
        }
    }).create();
    /**
     * Index 0 is the host activity. Entries are appended and never removed, so report can list the
     * ones that are finishing.
     */
    public final List<Activity> activities = new ArrayList<>();
    /**
     * Set when launch constructs a dialog, and cleared when settle opens a new screen.
     */
    public Dialog dialog;
    public Intent lastStarted;
    /** A screen that failed to start, or a click that a disabled view refused, since the last action. */
    public String problem;

    public final BackendServer server;

    /** Starts the backend replacement with the given data (the JSON text of a data file) and a host screen. */
    public AppDriver(String data) throws IOException {
        server = new BackendServer(data);
        // Constant.serverUrl checks this property before the stored setting, so every request goes
        // to this server.
        System.setProperty("app.server", server.url());
        // A plain host activity gives top() a context and a fragment manager before any app screen
        // is open.
        activities.add(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
    }

    /**
     * Calls "Class.method" with JSON arguments after the Context; a class name alone starts that activity (with extras
     * given as key, bean class, bean, ...), or constructs that dialog with the arguments after the Context and shows it.
     */
    public AppDriver launch(String entry, String jsonArgs) throws Exception {
        problem = null;
        int dot = entry.lastIndexOf('.');
        // A lower-case letter after the last dot marks a method: "Utils.formatPrice" calls
        // formatPrice on Utils. "WebActivity" or a fully qualified class name stands for a class.
        boolean isMethod = dot > 0 && Character.isLowerCase(entry.charAt(dot + 1));
        Class<?> cls = find(isMethod ? entry.substring(0, dot) : entry);
        JsonArray args = JsonParser.parseString(jsonArgs == null || jsonArgs.isEmpty() ? "[]" : jsonArgs).getAsJsonArray();
        if (!isMethod && Activity.class.isAssignableFrom(cls)) {
            Intent intent = new Intent(top(), cls);
            // Extras come in triples: the key, a class name resolved by find, and the bean read as
            // that class. One or two elements left after the last full triple are ignored.
            for (int i = 0; i + 2 < args.size(); i += 3) {
                intent.putExtra(args.get(i).getAsString(), (Serializable) gson.fromJson(args.get(i + 2), find(args.get(i + 1).getAsString())));
            }
            // Robolectric only records the start; settle builds the activity.
            top().startActivity(intent);
            return settle();
        }
        if (!isMethod) {
            // Uses the first public constructor that takes one more parameter than there are
            // arguments. The extra parameter is the leading Context, which convert fills with
            // top().
            for (Constructor<?> c : cls.getConstructors()) {
                if (c.getParameterCount() == args.size() + 1) {
                    dialog = (Dialog) c.newInstance(convert(args, c.getGenericParameterTypes()));
                    dialog.show();
                    return settle();
                }
            }
            throw new IllegalArgumentException("no constructor of " + cls.getSimpleName() + " takes " + args.size() + " arguments");
        }
        String name = entry.substring(dot + 1);
        Object target = null;
        Method method = method(cls, name, args.size());
        // With no static match, the method is looked up on the class's Kotlin companion and called
        // on the value of its Companion field. A class without that field throws
        // NoSuchFieldException here.
        if (method == null) {
            target = cls.getField("Companion").get(null);
            method = method(target.getClass(), name, args.size());
        }
        if (method == null) throw new IllegalArgumentException("no " + entry + " with " + args.size() + " arguments");
        // Lets private and package-private methods be called.
        method.setAccessible(true);
        Object result = method.invoke(target, convert(args, method.getGenericParameterTypes()));
        // A returned fragment is added over the top activity's content. commitNow makes its views
        // exist before settle and the readers look at the window.
        if (result instanceof Fragment) {
            ((AppCompatActivity) top()).getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, (Fragment) result).commitNow();
        }
        return settle();
    }

    private static Class<?> find(String name) throws ClassNotFoundException {
        for (String p : PACKAGES) {
            try {
                return Class.forName(p + name);
            } catch (ClassNotFoundException ignored) {
            }
        }
        throw new ClassNotFoundException(name);
    }

    /**
     * Matches by name and count, with a leading Context parameter as an extra.
     * processUrlJump(Context, String) and formatPrice(int) both match one argument. Among
     * same-count overloads, the first that getDeclaredMethods lists wins, and Java fixes no order
     * for that list.
     */
    private static Method method(Class<?> cls, String name, int argCount) {
        for (Method m : cls.getDeclaredMethods()) {
            int n = m.getParameterCount();
            boolean hasContext = n > 0 && Context.class.isAssignableFrom(m.getParameterTypes()[0]);
            // Only static methods qualify, except on a class named Companion, whose methods are
            // instance methods.
            if (m.getName().equals(name) && (n == argCount + (hasContext ? 1 : 0))
                    && (Modifier.isStatic(m.getModifiers()) || cls.getSimpleName().equals("Companion"))) {
                return m;
            }
        }
        return null;
    }

    private Object[] convert(JsonArray args, Type[] types) throws ReflectiveOperationException {
        Object[] values = new Object[types.length];
        // offset is 1 when the callee also takes a Context first, and that slot gets the top
        // activity. With parameters (Context, String) and one argument, the argument goes to index
        // 1.
        int offset = types.length - args.size();
        if (offset == 1) values[0] = top();
        for (int i = 0; i < args.size(); i++) {  // a View argument is the top window's content
            Type type = types[i + offset];
            // A File is built from a path string. Generic types reach Gson whole, so a list of
            // beans is read element by element.
            values[i + offset] = type == File.class ? new File(args.get(i).getAsString())
                    : View.class.equals(type) ? root().findViewById(android.R.id.content) : gson.fromJson(args.get(i), type);
        }
        for (int i = offset; i < types.length; i++) {  // null for a listener: one of Listeners
            for (Class<?> l : Listeners.class.getClasses()) {
                // Fills only slots still null after parsing, and never the Context slot. The first
                // nested Listeners class assignable to the parameter type wins, made through its
                // no-argument constructor.
                if (values[i] == null && types[i] instanceof Class && ((Class<?>) types[i]).isAssignableFrom(l)) values[i] = l.newInstance();
            }
        }
        return values;
    }

    /** Runs the main looper until it is idle, and opens each screen that was started meanwhile. */
    public AppDriver settle() {
        // Runs at most 500 rounds. Each wait for a busy RequestManager costs a round and 10 ms, so
        // waiting ends after about 5 seconds and settle returns without an error.
        for (int round = 0; round < 500; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (RequestManager.getInstance().isBusy()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                continue;
            }
            // Takes the oldest start not yet consumed. None left means nothing else is opening.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) return this;
            // A permission request is answered at once and the loop goes on, instead of opening a
            // screen.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                allow(next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
                continue;
            }
            lastStarted = next;
            try {
                Class<?> cls = Class.forName(next.getComponent().getClassName());
                // setup takes the activity through create, start and resume, so its views are
                // ready to read.
                activities.add((Activity) Robolectric.buildActivity(cls.asSubclass(Activity.class), next).setup().get());
                // The new screen covers any dialog, so root and report stop looking at it.
                dialog = null;
            } catch (ClassNotFoundException | RuntimeException e) {
                // The regex drops the package, so com.callato.caibeitv.activity.WebActivity
                // becomes WebActivity. Settling stops at the first screen that fails to start.
                problem = "failed to start: " + next.getComponent().getClassName().replaceAll(".*\\.", "") + " " + e;
                return this;
            }
        }
        return this;
    }

    /** Answers a permission request as a user who allows it. */
    private void allow(String[] permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // A new int array is all zeros, the value of PERMISSION_GRANTED, so every permission reads
        // as granted. The request code comes from the top activity's last request.
        top().onRequestPermissionsResult(shadowOf(top()).getLastRequestedPermission().requestCode, permissions,
                new int[permissions.length]);
    }

    public Activity top() {
        // Never empty: the constructor adds the host activity and nothing removes entries.
        return activities.get(activities.size() - 1);
    }

    private View root() {
        // The dialog launch made comes first, then the latest dialog Robolectric recorded. Either
        // counts only while it is showing; otherwise the top activity's window is read.
        Dialog latest = dialog != null ? dialog : ShadowDialog.getLatestDialog();
        View view = latest != null && latest.isShowing() ? latest.getWindow().getDecorView() : top().getWindow().getDecorView();
        // A window never measured gets a fixed 1080 by 1920 pixel layout, so views have sizes
        // before they are read or clicked.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
        }
        return view;
    }

    public <T extends View> T view(String idName) {
        Context context = RuntimeEnvironment.getApplication();
        // Ids are looked up by resource name in the app's package. A name whose view is not in the
        // window ends in the exception below.
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        T view = root().findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view " + idName + " on screen");
        return view;
    }

    /** The texts of the views shown in the top window, in layout order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(root(), out, null);
        return out;
    }

    private static View collect(View view, List<String> out, String wanted) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            // With wanted set, the walk returns the first TextView, depth first, whose whole text
            // equals it. out is null in that case, so nothing is collected.
            if (wanted != null && text.equals(wanted)) return view;
            // Blank texts are dropped, and a field's error message follows its text.
            if (out != null && !text.trim().isEmpty()) out.add(text);
            if (out != null && ((TextView) view).getError() != null) out.add(((TextView) view).getError().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = collect(group.getChildAt(i), out, wanted);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view with that id name, or else the nearest clickable view around the text shown. */
    public AppDriver click(String idOrText) {
        View view;
        try {
            view = view(idOrText);
        } catch (IllegalArgumentException e) {
            // The id lookup failed, so the text is searched for instead. The walk then climbs to
            // the nearest ancestor with a click listener, so a label inside a clickable row clicks
            // the row. If none has one, the window's top view is clicked.
            view = collect(root(), null, idOrText);
            if (view == null) throw new IllegalArgumentException("nothing shows " + idOrText);
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        }
        // A disabled view is not clicked and the refusal is recorded. The looper is still settled.
        problem = view.isEnabled() ? null : "refused: " + idOrText + " is disabled";
        if (problem == null) view.performClick();
        return settle();
    }

    public AppDriver type(String idName, String text) {
        // Sets the text directly, without key events. Settling then runs whatever work that
        // posted.
        this.<EditText>view(idName).setText(text);
        return settle();
    }

    /** "id=drawable" of each shown image that has an id and a resource drawable, in layout order. */
    private static void images(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof ImageView && view.getId() != View.NO_ID) {
            Drawable drawable = ((ImageView) view).getDrawable();
            // Only drawables that Robolectric records as made from a resource give an id above 0;
            // all other images are left out.
            int res = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
            if (res > 0) out.add(view.getResources().getResourceEntryName(view.getId()) + "=" + view.getResources().getResourceEntryName(res));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) images(((ViewGroup) view).getChildAt(i), out);
        }
    }

    public String toast() {
        // Reports the latest toast of the whole run, not only of the last action, so an old toast
        // is reported until another replaces it.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    public String extras(Intent intent) {
        // No intent, or an intent without extras, prints "{}".
        if (intent == null || intent.getExtras() == null) return "{}";
        Bundle extras = intent.getExtras();
        StringBuilder out = new StringBuilder("{");
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            String text;
            try {
                // Strings and numbers print as they are, and anything else as JSON through the
                // gson field. A value Gson cannot write falls back to toString, giving for example
                // {id=5, bean={...}}.
                text = value instanceof String || value instanceof Number ? String.valueOf(value) : gson.toJson(value);
            } catch (RuntimeException e) {
                text = String.valueOf(value);
            }
            out.append(out.length() > 1 ? ", " : "").append(key).append('=').append(text);
        }
        return out.append('}').toString();
    }

    /** What a person would read now: the top window's texts, the last toast, the last screen opened or closed. */
    public String report() {
        // Sections come in a fixed order, each only when it has content: screen, dialog, texts,
        // images, problem, toast, started, then every finishing activity with its result code and
        // result extras.
        Activity top = top();
        StringBuilder out = new StringBuilder("screen: ").append(top.getClass().getSimpleName()).append('\n');
        if (dialog != null) out.append("dialog: ").append(dialog.getClass().getSimpleName()).append(dialog.isShowing() ? " open\n" : " closed\n");
        out.append("texts: ").append(String.join(" | ", texts())).append('\n');
        List<String> images = new ArrayList<>();
        images(root(), images);
        if (!images.isEmpty()) out.append("images: ").append(String.join(" | ", images)).append('\n');
        if (problem != null) out.append(problem).append('\n');
        if (toast() != null) out.append("toast: ").append(toast()).append('\n');
        if (lastStarted != null) {
            out.append("started: ").append(lastStarted.getComponent().getClassName().replaceAll(".*\\.", "")).append(' ')
                    .append(extras(lastStarted)).append('\n');
        }
        for (Activity activity : activities) {
            if (activity.isFinishing()) {
                out.append("finished: ").append(activity.getClass().getSimpleName()).append(" result ")
                        .append(shadowOf(activity).getResultCode()).append(' ')
                        .append(extras(shadowOf(activity).getResultIntent())).append('\n');
            }
        }
        return out.toString();
    }
}
