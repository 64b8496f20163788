package com.cyvatix.sdk.inner.net;

/**
 * Base of the SDK's service clients.
 */
public class BaseService {
}
