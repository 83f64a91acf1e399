package us.rensatia.domain

import androidx.paging.PagingState

/**
 * The refresh key of the app's page-numbered paging sources: the number of the page closest to the
 * anchor position, so a refresh requests the page the user was viewing.
 */
fun <T : Any> PagingState<Int, T>.closestPageKey(): Int? = anchorPosition?.let { anchor ->
    closestPageToPosition(anchor)?.let { page -> page.prevKey?.plus(1) ?: page.nextKey?.minus(1) }
}
