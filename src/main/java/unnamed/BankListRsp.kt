/*
 * Gson response model for a bank list split into lettered buckets A to Z inside BankListItems.
 * flattenItems merges them into one list.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class BankListRsp(
    @SerializedName("items")
    var items: BankListItems
) {

    /**
     * Builds a new list on each call by appending the buckets in fixed A to Z order, keeping each
     * bucket's own order. A null bucket adds nothing, so A = [x, y], B null and C = [z] gives [x,
     * y, z].
     */
    fun flattenItems(): List<BankItem> {
        val output = mutableListOf<BankItem>()
        output.addAll(items.A ?: emptyList())
        output.addAll(items.B ?: emptyList())
        output.addAll(items.C ?: emptyList())
        output.addAll(items.D ?: emptyList())
        output.addAll(items.E ?: emptyList())
        output.addAll(items.F ?: emptyList())
        output.addAll(items.G ?: emptyList())
        output.addAll(items.H ?: emptyList())
        output.addAll(items.I ?: emptyList())
        output.addAll(items.J ?: emptyList())
        output.addAll(items.K ?: emptyList())
        output.addAll(items.L ?: emptyList())
        output.addAll(items.M ?: emptyList())
        output.addAll(items.N ?: emptyList())
        output.addAll(items.O ?: emptyList())
        output.addAll(items.P ?: emptyList())
        output.addAll(items.Q ?: emptyList())
        output.addAll(items.R ?: emptyList())
        output.addAll(items.S ?: emptyList())
        output.addAll(items.T ?: emptyList())
        output.addAll(items.U ?: emptyList())
        output.addAll(items.V ?: emptyList())
        output.addAll(items.W ?: emptyList())
        output.addAll(items.X ?: emptyList())
        output.addAll(items.Y ?: emptyList())
        output.addAll(items.Z ?: emptyList())
        return output
    }
}
