package io.galmefen.core

import io.galmefen.core.api.ApiFactory

/**
 * The service is built once, on the first api read, under lazy's synchronized initialization.
 */
internal object ApiServiceHolder {
    private val apiService: Lazy<AuthService> = lazy(ApiServiceFactory)
    val api: AuthService
        get() = apiService.value

    internal object ApiServiceFactory : () -> AuthService {
        override fun invoke(): AuthService {
            return ApiFactory.default.create(AuthService::class)
        }
    }
}
