/*
 * Creates the process-wide Retrofit service and application context before any activity or service
 * runs, exposing them through static getters that return null until onCreate has run.
 */
package kr.pe.kingori.ps4news;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Ps4NewsApplication extends MultiDexApplication {

    private static Retrofit retrofit;
    private static GameDataService gameDataService;
    private static Context appContext;

    @Override
    public void onCreate(){
        super.onCreate();
        appContext = this;
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", "https://api.example/"))
                .addConverterFactory(GsonConverterFactory.create( new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
                .build();
        gameDataService = retrofit.create(GameDataService.class);
        FirebaseApp.initializeApp(this);
    }

    public static GameDataService getGameDataService(){
        return gameDataService;
    }

    public static Context getAppContext(){
        return appContext;
    }
}
