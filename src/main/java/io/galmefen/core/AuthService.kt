/*
 * Declares the Retrofit suspend endpoints for authenticating, refreshing a token and reading
 * settings.
 */
package io.galmefen.core

import io.galmefen.core.api.models.AuthData
import io.galmefen.core.api.requests.AuthRequest
import io.galmefen.core.api.requests.RefreshTokenRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Tag

interface AuthService {
    @POST(value = "sdk/auth")
    suspend fun authenticate(@Body requestData: AuthRequest): AuthData

    @POST(value = "sdk/auth/refresh-token")
    suspend fun refreshToken(@Body requestData: RefreshTokenRequest): AuthData

    @GET(value = "sdk/settings")
    suspend fun getSettings(@Tag productId: String): String?
}
