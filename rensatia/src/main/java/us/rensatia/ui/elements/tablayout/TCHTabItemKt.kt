package us.rensatia.ui.elements.tablayout
