/*
 * Shows an inbox list that mixes email rows and sponsored promo rows in a RecyclerView.
 * getItemViewType maps each InboxItem variant to a view type, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder casts the holder back by the same variant, so these
 * mappings must stay in step. Email rows look up their sender in senderInfo by from_email to
 * choose a name, a verified badge and an avatar, and a tap passes the EmailSummary to onClick.
 * Promo rows are built in code and rebuilt on every bind.
 */
package com.dortera.mail.ui.inbox

import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dortera.mail.R
import com.dortera.mail.databinding.ItemEmailBinding
import com.dortera.mail.model.EmailSummary
import com.dortera.mail.model.Promo
import com.dortera.mail.model.SenderInfo
import java.text.SimpleDateFormat
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone

/**
 * Both collections are read at bind time, so a change to senderInfo shows only on rows bound after
 * it.
 */
class EmailAdapter(
    private val items: List<InboxItem>,
    private val senderInfo: LinkedHashMap<String, SenderInfo> = LinkedHashMap(),
    private val onClick: (EmailSummary) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * The two values only need to differ: onCreateViewHolder treats any type other than
         * TYPE_PROMO as an email row.
         */
        private const val TYPE_EMAIL = 0
        private const val TYPE_PROMO = 1
    }

    /**
     * InboxItem is sealed, so this when has no else branch, and adding a variant stops compilation
     * until it is mapped here.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is InboxItem.EmailItem -> TYPE_EMAIL
        is InboxItem.PromoItem -> TYPE_PROMO
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_PROMO) {
            PromoViewHolder(parent)
        } else {
            val binding = ItemEmailBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            EmailViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because getItemViewType gave this position the holder type that matches
        // its variant.
        when (val item = items[position]) {
            is InboxItem.EmailItem -> (holder as EmailViewHolder).bind(item.email)
            is InboxItem.PromoItem -> (holder as PromoViewHolder).bind(item.promo)
        }
    }

    override fun getItemCount() = items.size

    inner class EmailViewHolder(val binding: ItemEmailBinding) :
        RecyclerView.ViewHolder(binding.root) {

        // The badge request of the sender this row showed last, cleared when it is rebound.
        private var badgeTarget: CustomTarget<Drawable>? = null

        fun bind(email: EmailSummary) {
            // A sender missing from the map gives null, so the row falls back to the email's own
            // name and gets no badge and the default avatar.
            val info = senderInfo[email.from_email]
            // Nombre: display_name si disponible, sino from_name, sino from
            val displayName = when {
                // Example: if display_name is empty and from_name is blank, the row shows
                // email.from.
                info?.display_name?.isNotEmpty() == true -> info.display_name
                email.from_name.isNotBlank() -> email.from_name
                else -> email.from
            }
            binding.senderText.text = displayName
            binding.subjectText.text = email.subject

            // Insignia verificado en el lado derecho del nombre
            if (info?.is_verified == 1) {
                // A custom target, rather than loading into a view, puts the drawable in the text
                // view's right compound slot.
                val target = object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // setCompoundDrawables draws nothing without bounds; these are 32 by 32
                        // pixels whatever the screen density.
                        resource.setBounds(0, 0, 32, 32)
                        binding.senderText.setCompoundDrawables(null, null, resource, null)
                    }

                    // Runs when the request is cleared, as in the else branch below, so the badge
                    // goes away with it.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        binding.senderText.setCompoundDrawables(null, null, null, null)
                    }
                }
                // Kept so that a later bind for an unverified sender can cancel this request.
                badgeTarget = Glide.with(binding.senderText.context)
                    .load("https://inbox-host.example/img/verified_badge.png")
                    .into(target)
            } else {
                // Holders are reused, so a badge left from an earlier row, or still loading for
                // it, is cleared here.
                badgeTarget?.let { Glide.with(binding.senderText.context).clear(it) }
                binding.senderText.setCompoundDrawables(null, null, null, null)
            }

            // Avatar circular
            if (info?.avatar_url?.isNotEmpty() == true) {
                Glide.with(binding.senderAvatar.context)
                    .load(info.avatar_url)
                    .circleCrop()
                    .placeholder(R.drawable.ic_account_circle)
                    .into(binding.senderAvatar)
            } else {
                // Reset as well, or a reused row keeps, or later gets, the previous sender's avatar.
                Glide.with(binding.senderAvatar.context).clear(binding.senderAvatar)
                binding.senderAvatar.setImageResource(R.drawable.ic_account_circle)
            }

            // Clip de adjuntos
            binding.attachIcon.visibility = if (email.hasAttachments) View.VISIBLE else View.GONE

            // Fecha legible
            val displayDate = try {
                // The pattern needs milliseconds and a Z, read as UTC, after the time. Text that
                // does not match throws and goes to the catch.
                val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                // The trailing Z is read as UTC, and dateFmt then shows the day in the device's
                // default zone.
                parser.timeZone = TimeZone.getTimeZone("UTC")
                val date = parser.parse(email.date)
                // If parse returns null, the part before 'T' is shown; text with no 'T' is shown
                // whole.
                date?.let { dateFmt.format(it) } ?: email.date.substringBefore('T')
            } catch (_: Exception) {
                // The empty default means text with no 'T' gives an empty date label.
                email.date.substringBefore('T', "")
            }
            binding.dateText.text = displayDate

            // Negrita = no leído, normal = leído; en ambos casos texto siempre visible
            if (email.seen) {
                binding.senderText.setTypeface(null, Typeface.NORMAL)
                binding.subjectText.setTextColor(
                    ContextCompat.getColor(binding.root.context, R.color.text_muted)
                )
            } else {
                binding.senderText.setTypeface(null, Typeface.BOLD)
                binding.subjectText.setTextColor(
                    ContextCompat.getColor(binding.root.context, R.color.text_main)
                )
            }

            // Set again on each bind, so a reused holder reports the email it shows now.
            binding.root.setOnClickListener { onClick(email) }
        }
    }

    /**
     * The root view is built in code, and parent only supplies the context.
     */
    inner class PromoViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(
            LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                /**
                 * Padding values are in pixels.
                 */
                setPadding(0, 8, 0, 8)
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        ) {

        // The cast holds because the constructor always passes a LinearLayout.
        private val container = itemView as LinearLayout

        fun bind(promo: Promo) {
            // Holders are reused, so without this each bind would add another label and image.
            container.removeAllViews()
            val ctx = container.context

            val label = TextView(ctx).apply {
                text = "Patrocinado"
                setTextColor(ContextCompat.getColor(ctx, R.color.text_muted))
                textSize = 11f
                setPadding(16, 4, 16, 4)
            }
            container.addView(label)

            val img = ImageView(ctx).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                adjustViewBounds = true
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Any failure to open target_url, such as no app handling the link, is swallowed,
                // so the tap does nothing.
                setOnClickListener {
                    try {
                        ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(promo.target_url)))
                    } catch (_: Exception) {}
                }
            }
            container.addView(img)

            Glide.with(ctx).load(promo.image_url).into(img)
        }
    }

    /**
     * One formatter for all rows, giving the day number and short month name in the default
     * locale.
     */
    private val dateFmt = SimpleDateFormat("d MMM", Locale.getDefault())
}
