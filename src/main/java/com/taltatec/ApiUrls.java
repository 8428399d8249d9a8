package com.taltatec;

/** The server bases the engine builds its URLs on; NetEngine.setEngineInfo sets them. */
public class ApiUrls {
    public static String phpBaseUrl = "https://d1.streaming.example/inf/";
    public static String javaBaseUrl = "https://d2.streaming.example/";
    public static String baseUrl = javaBaseUrl;
}
