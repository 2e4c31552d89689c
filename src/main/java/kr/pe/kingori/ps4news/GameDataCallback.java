/*
 * Receives the summary request's result for MainActivity: a successful body replaces the grid's
 * contents, and every outcome stops the grid's refresh spinner, with failures logged and reported
 * in a short toast.
 */
package kr.pe.kingori.ps4news;

import android.util.Log;
import android.widget.Toast;

import kr.pe.kingori.ps4news.model.GameData;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

class GameDataCallback implements Callback<GameData> {
    GameDataCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<GameData> call, Response<GameData> response) {
        // A non-success status carries no body, so it is handled as a failed request.
        if (!response.isSuccessful()) {
            onFailure(call, new HttpException(response));
            return;
        }
        // Clearing first means a refresh replaces the items instead of appending duplicates.
        activity.gameAdapter.clear();
        activity.gameAdapter.addAll(response.body().items);
        activity.listRefresh.setRefreshing(false);
    }

    @Override
    public void onFailure(Call<GameData> call, Throwable t) {
        activity.listRefresh.setRefreshing(false);
        Log.w("api failed", t);
        Toast.makeText(activity, "Failed to get data", Toast.LENGTH_SHORT).show();
    }

    final MainActivity activity;
}
