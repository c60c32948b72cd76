package com.sollato.hdis.feature.orderentry
