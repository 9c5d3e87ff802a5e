package com.ralsadex.services.notifications;

public final class R {
  private R() {}

  public static final class string {
    public static final int app_name = 2131558427;
    public static final int default_web_client_id = 2131558451;
    public static final int firebase_database_url = 2131558457;
    public static final int gcm_defaultSenderId = 2131558459;
    public static final int google_api_key = 2131558461;
    public static final int google_app_id = 2131558462;
    public static final int google_crash_reporting_api_key = 2131558463;
    public static final int google_storage_bucket = 2131558464;
    public static final int project_id = 2131558476;

    private string() {}
  }
  
  public static final class drawable {
    public static final int ic_stat = 2131099803;

    private drawable() {
    }
  }

  public static final class raw {
    public static final int boing = 2131492864;

    private raw() {
    }
  }

  public static final class color {
    public static final int color_notification = 2130968630;

    private color() {
    }
  }
}
