package team.okash.module.payment
