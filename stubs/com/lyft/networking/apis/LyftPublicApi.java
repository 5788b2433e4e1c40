// Replacement for the Lyft SDK's public API, which no registry here serves (README).
// The project calls none of its requests, so none is declared.
package com.lyft.networking.apis;

public interface LyftPublicApi {
}
