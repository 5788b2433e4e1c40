/*
 * Registers two notification channels, ride events and chat messages, with the system on Android
 * 8.0 and later. Private helpers build both channels with high importance, lights, vibration and
 * the default notification sound. They are then submitted together in one call, and the public ID
 * strings let notifications be posted to them.
 */
package com.lantara.android.template.utils

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import com.lantara.android.template.R

open class NotificationChannelsHelper {
    companion object {
        val rideEventsId = "ride_events_id"
        val chatEventsId = "chat_events_id"

        fun createNotificationChannels(context: Context) {
            // Channels exist only from API 26 (O), so on older versions nothing is registered.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

            val rideEventsChannel = createRideEventsChannel(context)
            val chatEventsChannel = createChatEventsChannel(context)
            val notificationManager = context.getSystemService(NotificationManager::class.java)
            // Registration is skipped if the service lookup returns null. Registering an existing
            // ID again updates only its name and description and keeps any settings the user has
            // changed.
            notificationManager?.createNotificationChannels(listOf(rideEventsChannel, chatEventsChannel))
        }

        /**
         * NewApi is suppressed because the only caller returns early below API 26.
         */
        @SuppressLint("NewApi")
        private fun createRideEventsChannel(context: Context): NotificationChannel {
            val channel = NotificationChannel(
                rideEventsId,
                context.getString(R.string.ride_events),
                NotificationManager.IMPORTANCE_HIGH
            )

            channel.enableLights(true)
            channel.enableVibration(true)

            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
            // The sound has to be set before registration, because the system ignores later sound
            // changes on an existing channel.
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes)

            return channel
        }

        @SuppressLint("NewApi")
        private fun createChatEventsChannel(context: Context): NotificationChannel {
            val channel = NotificationChannel(
                chatEventsId,
                context.getString(R.string.chat_messages),
                NotificationManager.IMPORTANCE_HIGH
            )

            channel.enableLights(true)
            channel.enableVibration(true)

            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes)

            return channel
        }
    }
}
