/*
 * Retrofit interface for the quit-report GET; it sends username and game as query parameters
 * asynchronously.
 */
package com.lanmera.outgame.util;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

interface QuitLogService {
    @GET("/log/user_quit")
    void reportUserQuit(@Query("username") String username, @Query("game") String game, Callback<Object> cb);
}
