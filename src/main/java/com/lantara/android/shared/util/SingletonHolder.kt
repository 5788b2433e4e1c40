package com.lantara.android.shared.util

/*
Singleton holder: creates the instance lazily on first access, thread-safe via double-checked locking
 */
open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {

    @Volatile
    private var instance: T? = null

    private var creator: ((A) -> T)? = creator

    fun getInstance(arg: A): T {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        return instance ?: synchronized(this) {
            instance ?: kotlin.run {
                val newInstance = creator!!(arg)
                instance = newInstance
                // Later calls ignore their argument, so only the first argument ever builds the
                // instance.
                creator = null
                newInstance
            }
        }
    }
}
