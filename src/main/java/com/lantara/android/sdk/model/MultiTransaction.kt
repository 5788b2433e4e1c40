/*
 * An empty class: it holds no state and declares no members of its own.
 */
package com.lantara.android.sdk.model

class MultiTransaction
