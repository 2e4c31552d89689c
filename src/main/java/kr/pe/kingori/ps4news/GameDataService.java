/*
 * Retrofit API: fetchSummary requests summary.json relative to the configured base URL.
 */
package kr.pe.kingori.ps4news;

import kr.pe.kingori.ps4news.model.GameData;
import retrofit2.Call;
import retrofit2.http.GET;

public interface GameDataService {
    @GET("summary.json")
    Call<GameData> fetchSummary();
}
