package kz.lorrobex.nine;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
