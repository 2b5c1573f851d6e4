/*
 * Returns the education-zone item list response unchanged, so every item reaches the caller in its
 * received order.
 */
package team.okash

import team.okash.bean.EducationZoneItemEntity

import unnamed.OkashResponse

object GraphicQueryTransformer : (OkashResponse<List<EducationZoneItemEntity>>) -> OkashResponse<List<EducationZoneItemEntity>> {
    override fun invoke(it: OkashResponse<List<EducationZoneItemEntity>>): OkashResponse<List<EducationZoneItemEntity>> {
        return it
    }
}
