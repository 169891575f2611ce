/*
 * Wraps the Play Billing client as a process-wide singleton that connects to the store, loads
 * product details, reconciles owned purchases and reports entitlements. initialize must run first,
 * because it builds the lateinit client that every other method uses. setListener2 must run before
 * the first connection finishes, because processPurchases and the disbursement calls read the
 * lateinit listener. Once setup succeeds, the repository queries in-app and subscription details
 * and then owned purchases. Purchases from those queries and from onPurchasesUpdated all go
 * through processPurchases, which filters them, then consumes or acknowledges them and tells the
 * listener what to unlock.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.zenvonia.pro.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * The singleton keeps the Context passed to initialize for the life of the process, and that
 * stored Context is what this lint suppression covers.
 */
@SuppressLint("StaticFieldLeak" )
class BillingRepository : PurchasesUpdatedListener, BillingClientStateListener {

    companion object {
        @Volatile
        private var INSTANCE: BillingRepository? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside synchronized stops two threads that both saw null from each
         * creating a repository.
         */
        fun getInstance() =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: BillingRepository().also { INSTANCE = it }
            }
    }

    /**
     * Built in initialize; calling any other method before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var playStoreBillingClient: BillingClient
    /**
     * Set by setListener2 and read from IO coroutines in processPurchases and
     * disburseNonConsumableEntitlement, so it must be set before setup finishes or those reads
     * throw.
     */
    private lateinit var listener: PurchaseStateListener
    /**
     * Replaced on each launchPurchaseFlow call, so only the latest flow's callback hears results;
     * it stays null until the first flow.
     */
    private var payCallback : PayCallback? = null
    private lateinit var mContext: Context

    /**
     * Holds the remove_ad details once the in-app query returns; it is written from an IO
     * coroutine and is null until then.
     */
    var skuDetails: SkuDetails? = null

    /**
     * inAppSkus and subscriptionSkus choose what onBillingSetupFinished asks details for, and
     * emptySkus decides which purchases count as consumable.
     */
    object SkuIds {
        val removeAdSku = "remove_ad"
        val monthlySku = "monthly"
        val yearlySku = "yearly"

        val inAppSkus = listOf("remove_ad")
        val subscriptionSkus = listOf("monthly", "yearly")
        val emptySkus = listOf<String>()
    }

    /**
     * Returns true only when the store reports OK; on a disconnected service it starts
     * reconnecting and still returns false for this call, and any other code also yields false.
     */
    fun isSubscriptionSupported2(): Boolean {
        val billingResult =
            playStoreBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        var succeeded = false
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> ensureConnected()
            BillingClient.BillingResponseCode.OK -> succeeded = true
            else -> "isSubscriptionSupported() error: ${billingResult.debugMessage}"
        }
        return succeeded
    }

    /** true stands for connecting, false stands for connected*/
    fun ensureConnected(): Boolean {
        // startConnection reports back through onBillingSetupFinished on this object, so a true
        // result only means a connection attempt is under way.
        return if (!playStoreBillingClient.isReady) {
            playStoreBillingClient.startConnection(this)
            true
        } else {
            false
        }
    }

    /**
     * Retries at once whenever the service drops; each successful retry runs
     * onBillingSetupFinished again and so reloads details and purchases.
     */
    override fun onBillingServiceDisconnected() {
        ensureConnected()
    }

    fun endConnection() {
        playStoreBillingClient.endConnection()
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Only an OK setup loads data: both detail queries are started, then owned purchases are
        // reconciled without a toast; other codes do nothing further.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                querySkuDetails(BillingClient.SkuType.INAPP, SkuIds.inAppSkus)
                querySkuDetails(BillingClient.SkuType.SUBS, SkuIds.subscriptionSkus)
                queryPurchases(false)
            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                billingResult.debugMessage
            }
            else -> {
                billingResult.debugMessage
            }
        }
    }

    fun setListener2(listener: PurchaseStateListener) {
        this.listener = listener
    }

    /**
     * Builds the client with this object as purchase listener and with pending purchases enabled,
     * so PENDING states can reach processPurchases.
     */
    fun initialize(context: Context) {
        mContext = context
        mContext.let {
            playStoreBillingClient = BillingClient.newBuilder(it)
                .enablePendingPurchases()
                .setListener(this)
                .build()
        }

        ensureConnected()
    }

    fun querySkuDetails(
        @BillingClient.SkuType type: String,
        productList: List<String>
    ) {

        // Results arrive asynchronously in a new SkuDetailsListener, which routes each product by
        // its id.
        val skuDetailsParams = SkuDetailsParams.newBuilder()
            .setSkusList(productList)
            .setType(type)
            .build()

        "querySkuDetailsAsync for $type"
        playStoreBillingClient.querySkuDetailsAsync(skuDetailsParams, SkuDetailsListener(this))
    }

    /**
     * Merges owned in-app purchases and, when supported, subscription purchases into one set, so
     * processPurchases sees every owned item in a single batch; showToast chooses whether a
     * message is shown afterward.
     */
    fun queryPurchases(showToast : Boolean) {

        val purchasesResult = HashSet<Purchase>()
        var result =
            playStoreBillingClient.queryPurchases(BillingClient.SkuType.INAPP)
        "queryPurchasesAsync INAPP results: ${result?.purchasesList?.size}"
        result?.purchasesList?.apply { purchasesResult.addAll(this) }

        // If this check meets a disconnected service it triggers a reconnect and skips
        // subscriptions, so this batch holds in-app purchases only.
        if (isSubscriptionSupported2()) {
            result =
                playStoreBillingClient.queryPurchases(BillingClient.SkuType.SUBS)
            result?.purchasesList?.apply { purchasesResult.addAll(this) }
            "queryPurchasesAsync SUBS results: ${result?.purchasesList?.size}"
        }

        processPurchases(purchasesResult, showToast)
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        when (billingResult.responseCode) {
            /** response received, purchase updated */
            BillingClient.BillingResponseCode.OK -> {
                // Only the first purchase's sku is reported, and processPurchases runs in its own
                // coroutine, so onSuccess can fire before acknowledgement has finished.
                purchases?.apply { processPurchases(this.toSet(), false)
                    payCallback?.onSuccess(purchases.first().sku)
                }

            }
            /** The user has canceled paying*/
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                billingResult.debugMessage
                payCallback?.onFailure(billingResult.debugMessage)
            }
            /** The user wants to buy something which is already owned */
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                billingResult.debugMessage
                // Re-reads owned purchases so the listener's state is rebuilt; when purchases is
                // null, onPurchased is not called.
                queryPurchases(false)
                if (purchases != null) {
                    payCallback?.onPurchased(purchases.first().sku)
                }
            }
            /** the billing service is disconnected */
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                // Starts a reconnect and tells the caller that billing is unavailable for this
                // attempt.
                ensureConnected()
                payCallback?.onBillingUnavailable()
            }
            else -> {
                billingResult.debugMessage
                payCallback?.onFailure(billingResult.debugMessage)
            }
        }
    }

    /* starts the billing flow for the given SKU */
    fun launchPurchaseFlow(activity: Activity, skuDetails: SkuDetails, payCallback : PayCallback) {
        // Stored before launching so onPurchasesUpdated can report this flow's outcome.
        this.payCallback = payCallback
        val flowParams = BillingFlowParams.newBuilder()
        .setSkuDetails(skuDetails)
            .build()

        // The outcome arrives later in onPurchasesUpdated, not through this call's return value.
        playStoreBillingClient.launchBillingFlow(activity, flowParams)
    }

    /* response to querySkuDetailsAsync, stores or hands over the details of each SKU */
    private class SkuDetailsListener(
        private val billingRepository: BillingRepository
    ) : SkuDetailsResponseListener {

        override fun onSkuDetailsResponse(
            billingResult: BillingResult,
            skuDetailsList: List<SkuDetails>?
        ) {
            // Each product is handled in its own IO coroutine that posts a BillingEvent after
            // routing it, so a list of two subscriptions yields two events; ids outside SkuIds
            // still post one.
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    (skuDetailsList ?: emptyList()).run {
                        // A null or empty list leads to no state change and no event.
                        if (isNotEmpty()) {
                            skuDetailsList?.forEach {
                                CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                                    when (it.sku) {
                                        SkuIds.removeAdSku -> {
                                            billingRepository.skuDetails = it
                                        }
                                        SkuIds.monthlySku -> {
                                            billingRepository.onMonthlyDetails(it)
                                        }
                                        SkuIds.yearlySku -> {
                                            billingRepository.onYearlyDetails(it)
                                        }
                                    }
                                    EventBus.getDefault().post(BillingEvent(13))
                                }
                            }
                        }
                    }
                }
                else -> {
                    billingResult.debugMessage
                }
            }
        }

    }

    /* validates the purchases, then consumes the consumables and acknowledges the non-consumables */
    private fun processPurchases(purchasesResult: Set<Purchase>, showToast: Boolean) =
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
        val validPurchases = HashSet<Purchase>(purchasesResult.size)

        "processPurchases newBatch content $purchasesResult"

        // Only PURCHASED items that pass the signature check and report isAutoRenewing are kept;
        // PENDING and unspecified ones are neither consumed nor acknowledged.
        purchasesResult.forEach { purchase ->
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {
                    if (isSignatureValid(purchase) && purchase.isAutoRenewing) {
                        validPurchases.add(purchase)
                    }
                }
                Purchase.PurchaseState.PENDING -> {
                    "Received a pending purchase of SKU: ${purchase.sku}"
                }
                Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                }
            }
        }
        // emptySkus holds no ids, so consumables is always empty and every valid purchase goes to
        // nonConsumables; for example, a valid monthly purchase is acknowledged rather than
        // consumed.
        val (consumables, nonConsumables) =
            validPurchases.partition {
                SkuIds.emptySkus.contains(it.sku)
            }
        "processPurchases consumables content $consumables"
        "processPurchases non-consumables content $nonConsumables"

            // With no valid purchases the listener is told there is no subscription and no
            // product, which clears any state set by an earlier batch.
            if (nonConsumables.isEmpty()) {
                listener.updateSubState(false)
                listener.updatePurchaseState("",false)
            }

        consumePurchases(consumables)
        acknowledgePurchases(nonConsumables)

        // The toast runs on the main thread and uses purchase_success when any valid purchase was
        // found, restore_success otherwise.
        if(showToast) {
            CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
                if(nonConsumables.isNotEmpty())
                ToastHelper.show(R.string.purchase_success)
                else ToastHelper.show(R.string.restore_success)
            }
        }
    }

    /*
Consumable items are consumed so that they can be bought again.
 */
    private fun consumePurchases(consumables: List<Purchase>) {
        // Each consume request gets its own ConsumeListener holding the purchase, so the callback
        // knows which entitlement to grant.
        consumables.forEach {
            "handleConsumablePurchasesAsync foreach it is $it"
            val consumeParams =
                ConsumeParams.newBuilder()
                    .setPurchaseToken(it.purchaseToken)
                    .build()
            playStoreBillingClient.consumeAsync(consumeParams, ConsumeListener(it, this))
        }
    }

    /*
Non-consumable items are acknowledged and disbursed once the acknowledgement succeeded.
 */
    private fun acknowledgePurchases(nonConsumables: List<Purchase>) {
        // There is no isAcknowledged check, so each reconciliation requests acknowledgement again,
        // and the listener is updated only from AcknowledgeListener on an OK result.
        nonConsumables.forEach {
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams
                        .newBuilder()
                        .setPurchaseToken(it.purchaseToken)
                        .build()

                    playStoreBillingClient.acknowledgePurchase(
                        acknowledgePurchaseParams,
                        AcknowledgeListener(
                            it,
                            this
                        )
                    )
        }
    }

    /**
     * Checks the purchase's raw JSON against its signature with the key from SignatureVerifier; a
     * false result drops the purchase in processPurchases.
     */
    private fun isSignatureValid(purchase: Purchase): Boolean {
        return SignatureVerifier.verifyPurchase(
            SignatureVerifier.getPublicKey(),
            purchase.originalJson, purchase.signature
        )
    }

    /**
     * On OK it hands the purchase to disburseConsumableEntitlements; any other result leaves the
     * purchase unconsumed.
     */
    private class ConsumeListener(private val purchase: Purchase, private val billingRepository: BillingRepository) : ConsumeResponseListener {
        override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {

            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                   billingRepository.disburseConsumableEntitlements(purchase)

                }
                else -> {
                    billingResult.debugMessage
                }
            }
        }
    }

    private class AcknowledgeListener(private val purchase: Purchase,
                                      private val billingRepository: BillingRepository) :
        AcknowledgePurchaseResponseListener {
        /**
         * Only OK grants the entitlement; on failure nothing changes, so the item stays locked
         * until a later queryPurchases retries.
         */
        override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {

            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                   billingRepository.disburseNonConsumableEntitlement(purchase)

                }
                else -> {
                    "acknowledgeNonConsumablePurchasesAsync response is ${billingResult.debugMessage}  ${billingResult.responseCode}"
                }
            }
        }
    }

    /**
     * remove_ad sets the product state, and either subscription id sets the subscription flag;
     * other ids are ignored.
     */
    private fun disburseNonConsumableEntitlement(purchase: Purchase) = CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
        "disburseNonConsumableEntitlement: ${purchase.sku}"

        when(purchase.sku) {
            SkuIds.removeAdSku -> {
                listener.updatePurchaseState(purchase.sku, true)
            }
            SkuIds.monthlySku, SkuIds.yearlySku -> {
                listener.updateSubState(true)
            }
        }
    }

    private fun disburseConsumableEntitlements(purchase: Purchase) = CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
    }

    fun onMonthlyDetails(skuDetails: SkuDetails?) {

    }

    fun onYearlyDetails(skuDetails: SkuDetails?) {

    }
}
