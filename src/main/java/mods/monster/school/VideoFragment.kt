/*
 * Shows a subscription screen and lets the player skip it if a subscription is already held. When
 * the view is created, it builds an anjlab BillingProcessor (only if the billing service is
 * available) and wires the subscribe button and the two legal links. Once billing is initialized,
 * or purchase history is restored, an active subscription stops the host activity's video and
 * removes this fragment. Otherwise it plays a looping raw video and fills in the price texts. The
 * processor is released in onDestroy.
 */
package mods.monster.school

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.fragment.app.Fragment
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.SkuDetails
import com.anjlab.android.iab.v3.TransactionDetails
import com.bumptech.glide.Glide

class VideoFragment : Fragment(R.layout.pisos), BillingProcessor.IBillingHandler {
   
   
	
    
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The billing processor gets the first chance at the result, such as the return from the
        // subscribe flow. Only results it does not handle go to the default handling.
        if (!uca.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
    
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        if (BillingProcessor.isIabServiceAvailable(context)) {
            // The processor is assigned only on this branch, so other code must check
            // ::uca.isInitialized before touching it.
            uca = BillingProcessor.newBillingProcessor(context, kukuha, this)
            uca.initialize()
        }
        
        
        
        
        // Both buttons are wired even without billing; the subscribe click handler checks for that
        // case itself.
        setSubscribeButton()
        setLinkClicks()
       
    }
    
    
    private fun setLinkClicks() {
        val privacyPolicyLink = view!!.findViewById<TextView>(R.id.pptlink)
        privacyPolicyLink.setOnClickListener {
            // The URL comes from a string resource and opens in whatever app handles ACTION_VIEW.
            val browserIntent1 = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.fhfjdf_privpolicy)))
            browserIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(browserIntent1)
        }
    
        val termsOfUseLink = view!!.findViewById<TextView>(R.id.toclink)
        termsOfUseLink.setOnClickListener {
            val browserIntent2 =Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.fgdjdjs_trmsfuse))) .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(browserIntent2)
        }
    }
    private lateinit var uca: BillingProcessor
    private val kukuha = "YOUR_PLAY_LICENSE_KEY"
    /**
     * Subscription product id, used for subscribing, ownership checks and price lookup.
     */
    private val vasyan = "best_modmap"
    
    
    
    private fun setSubscribeButton() {
        
        Glide.with(context!!).load(R.drawable.wwe).into(view!!.findViewById<ImageView>(R.id.gifbutton1))
        val subscribeButton = view!!.findViewById<RelativeLayout>(R.id.gifbuttoncontanier)
        
        subscribeButton.setOnClickListener {
            // The processor is only created when the billing service is available
            if (::uca.isInitialized && uca.isInitialized) {
                // Launches the purchase flow. The outcome comes back through onActivityResult and
                // then onProductPurchased.
                uca.subscribe(requireActivity(), vasyan)
            } else {
                Toast.makeText(context!!, getString(R.string.bill_ns), Toast.LENGTH_LONG).show()
            }
        }
        
        
        
        
    }
    private fun setVideoPlayer() {
        val curtain = view!!.findViewById<LinearLayout>(R.id.zanaveska)
        // Hides the layout that covers the video before playback is set up.
        curtain.visibility = View.GONE
        val videoView = view!!.findViewById<VideoView>(R.id.vidospizdos)
        videoView.setVideoURI(buildUri())
        // Playback starts only once the player is prepared, and then loops.
        videoView.setOnPreparedListener { mediaPlayer ->
            mediaPlayer.isLooping = true
            mediaPlayer.start()
        }
    }
    
    private fun buildUri(): Uri = Uri.parse("android.resource://${context!!.packageName}/${R.raw.monster}")
    
    override fun onProductPurchased(productId: String, details: TransactionDetails?) {
        // Ownership is re-checked here rather than relying on the productId argument.
        if (uca.isSubscribed(vasyan)) {
            continueSplash()
        }
    }
    override fun onPurchaseHistoryRestored() {
        // Either check passing counts as subscribed; only when both fail does the video play.
        if (uca.isSubscribed(vasyan)) {
            continueSplash()
        } else if (uca.listOwnedSubscriptions().contains(vasyan)) {
            continueSplash()
        } else {
            setVideoPlayer()
        }
    }
    override fun onBillingError(errorCode: Int, error: Throwable?) {
        // Every billing error code shows the same message.
        Toast.makeText(context!!, getString(R.string.bill_ns), Toast.LENGTH_LONG).show()
    }
    override fun onBillingInitialized() {
        if (uca.isSubscribed(vasyan)) {
              continueSplash()
        } else if (uca.listOwnedSubscriptions().contains(vasyan)) {
            continueSplash()
        } else {
            setVideoPlayer()
            // This can be null, and formatPrice then falls back to the zanoch string.
            val skuDetails = uca.getSubscriptionListingDetails(vasyan)
            setAlivePrice(skuDetails)
        }
    }
    private fun setAlivePrice(skuDetails: SkuDetails?) {
        formatPrice(skuDetails?.priceText)
    }
    private fun formatPrice(priceText: String?) {
        // For example, a priceText of "$1.99" gives shorttext1 followed by "$1.99"; the renewal
        // text repeats the same price twice.
        val subscriptionText = getString(R.string.shorttext1) + (priceText ?: getString(R.string.zanoch))
        view!!.findViewById<TextView>(R.id.podpisota1).text = subscriptionText
        val renewalText = getString(R.string.texy1) + (priceText ?: getString(R.string.zanoch)) + getString(R.string.texy2) + (priceText
            ?: getString(R.string.zanoch)) + getString(R.string.texy3)
        view!!.findViewById<TextView>(R.id.podpisota2).text = renewalText
    }
    private fun continueSplash() {
        (activity as sandwich).stopVideo()
        (activity as sandwich).supportFragmentManager.beginTransaction().remove(this).commit()
    }
    override fun onDestroy() {
        // Releases only a processor that was both created and initialized.
        if (::uca.isInitialized && uca.isInitialized) uca.release()
        super.onDestroy()
    }
}
