/*
 * Stand-in for the routable-android library's Router, which no registry serves: a small working
 * router with only the members this app calls. Patterns are matched segment by segment and a
 * ":name" segment takes any value, handed on as a String extra (or callback parameter) "name".
 */
package com.usepropeller.routable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Router {
  public interface RouterCallback {
    void run(Map<String, String> params);
  }

  private static final Router shared = new Router();
  private final Map<String, Object> routes = new LinkedHashMap<String, Object>();
  private Context context;

  public static Router sharedRouter() {
    return shared;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  public void map(String format, Class<? extends Activity> klass) {
    routes.put(format, klass);
  }

  public void map(String format, RouterCallback callback) {
    routes.put(format, callback);
  }

  public void open(String url) {
    Map<String, String> params = new HashMap<String, String>();
    Object target = match(url, params);
    if (target instanceof RouterCallback) {
      ((RouterCallback) target).run(params);
    } else {
      Intent intent = intentFor(context, url, target, params);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  public void openExternal(String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public Intent intentFor(Context context, String url) {
    Map<String, String> params = new HashMap<String, String>();
    return intentFor(context, url, match(url, params), params);
  }

  private Intent intentFor(Context context, String url, Object target, Map<String, String> params) {
    if (!(target instanceof Class)) {
      throw new IllegalArgumentException("Route " + url + " starts no activity");
    }
    Intent intent = new Intent(context, (Class<?>) target);
    for (Map.Entry<String, String> p : params.entrySet()) {
      intent.putExtra(p.getKey(), p.getValue());
    }
    return intent;
  }

  private Object match(String url, Map<String, String> params) {
    String[] parts = url.split("/");
    for (Map.Entry<String, Object> route : routes.entrySet()) {
      String[] pattern = route.getKey().split("/");
      if (pattern.length != parts.length) continue;
      Map<String, String> found = new HashMap<String, String>();
      int i = 0;
      while (i < parts.length && (pattern[i].startsWith(":") || pattern[i].equals(parts[i]))) {
        if (pattern[i].startsWith(":")) found.put(pattern[i].substring(1), parts[i]);
        i++;
      }
      if (i == parts.length) {
        params.putAll(found);
        return route.getValue();
      }
    }
    throw new IllegalArgumentException("No route for " + url);
  }
}
