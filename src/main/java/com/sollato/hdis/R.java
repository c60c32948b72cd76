package com.sollato.hdis;

public final class R {
  private R() {}

  public static final class color {

    public static int ic_launcher_background = 2130968580;

    private color() {}
  }

  public static final class mipmap {

    public static int ic_launcher = 2131361792;

    public static int ic_launcher_foreground = 2131361793;

    public static int ic_launcher_round = 2131361794;

    private mipmap() {}
  }

  public static final class string {

    public static int app_name = 2131427329;

    private string() {}
  }

  public static final class style {

    public static int Theme_HdisPad = 2131492874;

    private style() {}
  }

  public static final class xml {

    public static int file_paths = 2131623936;

    public static int network_security_config = 2131623937;

    private xml() {}
  }
}
